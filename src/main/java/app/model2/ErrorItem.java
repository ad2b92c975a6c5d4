/*
 * An empty class that serves as the element type of the errors list in ErrorResponse.
 */
package app.model2;

public class ErrorItem {
}
