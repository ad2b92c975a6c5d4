/*
 * A marker interface with no methods, implemented by UserModel.
 */
package app.model2;

public interface Entity {
}
