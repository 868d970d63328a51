/*
 * Passes either the inherited DEFAULT_VALUE or a caller-supplied value to DefaultsBase.
 */
package LantaRo;

class CloudantDefaults extends DefaultsBase {
   public CloudantDefaults() {
      super(DEFAULT_VALUE);
   }

   protected CloudantDefaults(String value) {
      super(value);
   }
}
