/*
 * Gson-mapped error payload whose one field reads the JSON key errors and is always set through
 * ModelUtils.getSafeList.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorResponse {

    @SerializedName("errors")
    public final List<ErrorItem> errors;

    @SuppressWarnings("unused")
    private ErrorResponse() {
        // Gson can call this reflectively; passing null still routes the field through
        // getSafeList.
        this(null);
    }

    public ErrorResponse(List<ErrorItem> errors) {
        this.errors = ModelUtils.getSafeList(errors);
    }
}
