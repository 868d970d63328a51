/*
 * Computes one string from an array of string arguments.
 */
package LantaRo;

public interface StringFunction {
	String evaluate(String[] arguments) throws DriverException;
}
