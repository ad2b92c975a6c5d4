/*
 * An empty public class with no fields, methods or declared constructors.
 */
package app.model2;

public class BlankModel {

}
