/*
 * Holds the fixed names the media module uses when reading and writing XML: the namespace URI and
 * prefix, element and attribute local names, and a marker for unset integers. The parser compares
 * incoming local names against these strings, and the element classes use the same strings when
 * they write themselves out.
 */
package jp.co.velralio.advop.riservice.activation.atome.ext.media;

/**
 * Defines all predefined tagname at this module.
 */
public class MediaConstants {
    /**
     * Namespace URI that each writeTo passes to setPrefix, startTag and endTag, so written
     * elements come out as media:name.
     */
    public static final String NS_MEDIA = "http://search.yahoo.com/mrss/";
    public static final String PREFIX_MEDIA = "media";

    /**
     * Marker for an unset integer attribute. Player and Thumbnail start width and height at -1 and
     * leave them out when writing, so a real value of -1 can never be written.
     */
    public static final int NO_VALUE = -1;

    public static final String RATING = "rating";
    public static final String SCHEME = "scheme";

    public static final String TITLE = "title";
    public static final String TYPE = "type";

    public static final String DESCRIPTION = "description";

    public static final String KEYWORDS = "keywords";

    public static final String THUMBNAIL = "thumbnail";
    public static final String URL = "url";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String TIME = "time";

    public static final String CATEGORY = "category";
    public static final String LABEL = "label";

    public static final String HASH = "hash";
    public static final String ALGO = "algo";

    public static final String PLAYER = "player";

    public static final String CREDIT = "credit";
    public static final String ROLE = "role";

    public static final String COPYRIGHT = "copyright";

    public static final String TEXT = "text";
    public static final String START = "start";
    public static final String END = "end";
    public static final String LANG = "lang";

    public static final String RESTRICTION = "restriction";
    public static final String RELATIONSHIP = "relationship";

    public static final String CONTENT = "content";
    public static final String FILE_SIZE = "fileSize";
    /**
     * Holds "medium". The parser matches the medium attribute of a content element against this
     * constant as it is named here.
     */
    public static final String MEDIRUM = "medium";
    public static final String IS_DEFAULT = "isDefault";
    public static final String EXPRESSION = "expression";
    public static final String BITRATE="bitrate";
    public static final String FRAMERATE="framerate";
    public static final String SAMPLINGRATE="samplingrate";
    public static final String CHANNELS="channels";
    public static final String DURATION="duration";

    public static final String GROUP = "group";
}
