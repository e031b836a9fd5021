package jp.co.velralio.advop.riservice.common;

import java.io.File;

/**
 * Constants shared by the service for building file paths.
 */
public final class Home {

    /**
     * The platform's name separator, placed between the parts of every path the service builds.
     */
    public static final String FILE_SEPARATOR = File.separator;

    private Home() {
    }
}
