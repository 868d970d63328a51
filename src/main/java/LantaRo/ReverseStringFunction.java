/*
 * String function that reverses its single argument, rejecting any other argument count and
 * returning null for null.
 */
package LantaRo;

public class ReverseStringFunction extends FunctionBase implements StringFunction {

    @Override
    public String evaluate(String[] strings) throws DriverException {
        if (strings.length != 1) {
            throw Errors.create("reverse", "You must set one parameter.", new Object[0]);
        } else if (strings[0] == null) {
            return null;
        } else {
            // Example: "abc" is reversed to "cba".
            StringBuffer sb = new StringBuffer(strings[0]);
            return sb.reverse().toString();
        }
    }
}
