package jp.co.velralio.advop.riservice.activation.esdk.common.attribute;

/**
 * The interface for String Attribute.<br>
 * <br>
 */
public interface StringAttribute extends Attribute {

    /**
     * Gets the input acceptable characters listing
     * 
     * @return the input acceptable characters listing (immutable)
     */
    String getAcceptCharacters();

    /**
     * Gets the format (regular expression) for the input acceptable characters
     * listing(immutable)
     * 
     * @return the format (regular expression) for the input acceptable
     *         characters listing
     */
    String getAcceptFormat();

    /**
     * Gets the default value.<br>
     * <br>
     * 
     * @return the default value
     */
    String getDefaultValue();

    /**
     * Gets the maximum length.<br>
     * <br>
     * 
     * @return the maxmum length
     */
    int getMaxLength();

    /**
     * Gets the value.<br>
     * <br>
     * 
     * @return the value
     */
    String getValue();

    /**
     * Sets the value.<br>
     * <br>
     * 
     * @param str the value
     */
    void setValue(String str);
}
