/*
 * Tracks invalid jar URLs for each pid in a map shared by every instance, with each instance also
 * holding its own list. Adding a jar or initializing republishes that instance's list under its
 * pid, and lookups read from the shared map, so all instances with the same pid see whichever list
 * was published last.
 */
package jp.co.velralio.advop.riservice.activation.dsdk.activation;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jar情報群
 *
 *
 */
class JarLists {

    /**
     * Static, so it is shared by all instances and keyed by pid.
     */
    private static Map invalidJarsMap = new HashMap();
    private List invalidJars = null;
    private String pid;

    JarLists(String pid) {
        this.pid = pid;
        this.invalidJars = new ArrayList();
    }

    /**
     * Null is rejected explicitly; each add re-registers this instance's list, so another instance
     * with the same pid that adds later replaces the registered list with its own.
     */
    synchronized boolean addInvalidJars(URL jarPath) {
        if (jarPath == null) {
            throw new NullPointerException("jarPath is null.");
        }
        boolean res = this.invalidJars.add(jarPath);
        invalidJarsMap.put(pid, this.invalidJars);
        return res;
    }

    /**
     * Returns the registered list itself, not a copy, or a new empty list when nothing has been
     * registered for this pid.
     */
    List getInvalidJarsList() {

        if (!invalidJarsMap.containsKey(pid)) {
            return new ArrayList();
        } else {
            return (List) invalidJarsMap.get(pid);
        }

    }

    /**
     * Lists handed out earlier keep their contents but are no longer the registered list for the
     * pid.
     */
    void initializeInvalidJars() {
        this.invalidJars = null;
        this.invalidJars = new ArrayList();
        invalidJarsMap.put(pid, this.invalidJars);
    }
}
