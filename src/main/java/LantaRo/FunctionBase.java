package LantaRo;

/**
 * Base of the SQL functions that a select list calls by name.
 */
public abstract class FunctionBase {
}
