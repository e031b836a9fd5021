package jp.co.velralio.advop.riservice.activation.esdk.app.common.logic.data;

import jp.co.velralio.advop.riservice.activation.esdk.common.attribute.EnumValue;

/**
 * Every instance, including ones built through the public constructor, is registered with the
 * EnumManager under its runtime class name when it is constructed.
 */
public class CommandOption extends EnumValue {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 8949565030362793500L;

    /**
     * Ordinary command option.
     */
    public static final CommandOption ORDINARY = new CommandOption(
            "ORDINARY");

    /**
     * Forcible command option.
     */
    public static final CommandOption FORCIBLY = new CommandOption(
            "FORCIBLY");

    /**
     * Creates an instance of a command option.
     *
     * @param commandOption command option
     */
    public CommandOption(String commandOption) {
        // The class name is the enum type, so after serialization an instance resolves back to the
        // registered constant with the same value string.
        super(CommandOption.class.getName(),commandOption);
    }
}
