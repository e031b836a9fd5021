/*
 * Static helpers that always throw IllegalArgumentException with a message built by MessageFormat
 * from a pattern constant. Every method returns void, so the compiler still treats the code after
 * a call as reachable, even though control never returns there.
 */
package jp.co.velralio.advop.riservice.activation.esdk.common.attribute.impl;

import java.text.MessageFormat;

public final class ErrorUtil {

    /**
     * 無効な型を示す例外をスローする。
     *
     * @param value
     *            スローするメッセージに含む文字列
     */
    public static void throwIllegalType(final String value) {
        // The cast passes the String array as the whole argument list, so value fills {0} in
        // ILLEGAL_TYPE.
        throw new IllegalArgumentException(
                MessageFormat.format(ILLEGAL_TYPE, (Object[]) new String[] {
                        value, }));
    }

    /**
     * 無効な値を示す例外をスローする。
     *
     * @param name
     *            スローするメッセージに含む名前
     * @param value
     *            スローするメッセージに含む値
     */
    public static void throwIllegalValue(final String name,
            final Object value) {
        // MessageFormat prints a null value as "null". For example, ("value", null) gives
        // "\"value\" cannot set \"null\".".
        throw new IllegalArgumentException(
                MessageFormat.format(
                        ILLEGAL_VALUE,
                        new Object[]{
                        name, value}));
    }

    /**
     * 未定義を示す例外をスローする。
     *
     * @param name
     *            スローするメッセージに含む名前
     */
    public static void throwNotDefined(final String name) {
        // The name fills {0} of NOT_DEFINED, which gives, for example, "\"x\" is not defined.".
        throw new IllegalArgumentException(
                MessageFormat.format(NOT_DEFINED,
                        (Object[]) new String[]{name}));
    }

    /**
     * 範囲外を示す例外をスローする。
     *
     * @param name
     *            スローするメッセージに含む名前
     */
    public static void throwOutOfRange(final String name) {
        throw new IllegalArgumentException(MessageFormat.format(OUT_OF_RANGE,
                (Object[]) new String[]{name}));
    }

    /**
     * 無効な型のエラー文字列。
     */
    private static final String ILLEGAL_TYPE = "\"{0}\" is illeagal type.";

    /**
     * 無効な値のエラー文字列。
     */
    private static final String ILLEGAL_VALUE = "\"{0}\" cannot set \"{1}\".";

    /**
     * 未定義エラー文字列。
     */
    private static final String NOT_DEFINED = "\"{0}\" is not defined.";

    /**
     * 範囲外エラー文字列。
     */
    private static final String OUT_OF_RANGE = "\"{0}\" is out of range.";
}
