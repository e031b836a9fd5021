/*
 * Holds the search, sort and paging parameters of a list request, built from raw request strings.
 * The seven-argument constructor fills in defaults for missing values and, through convertSort,
 * turns short public sort names into internal field names. checkParameter then decides whether the
 * combination is acceptable. getSearchKeyList splits the search key into words for keyword
 * matching. The APK flag is separate state, set only through its setter.
 */
package jp.co.velralio.advop.riservice.activation.esdk.service.ws.server.plugin.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SearchCondition implements ComponentManagementConstants{
    private boolean isApkRequestEnable = false;
    private final boolean hasSearchString;
    private String searchKey;
    private String searchTarget;
    private String cond;
    private String operator;
    private String sort;
    private String order;
    private boolean isSort;
    private int startIndex;

    /**
     * Leaves every string null, isSort false and startIndex 0, so checkParameter returns false for
     * an object built this way.
     */
    public SearchCondition() {
        this.hasSearchString = false;
    }

    public SearchCondition(String sKey, String sTarget, String cond, String ope,
            String sort, String order, String indexStr) throws NumberFormatException {
        this.searchKey = sKey;
        this.searchTarget = sTarget;
        this.cond = (cond == null ? "PREFIX_SEARCH" : cond);
        this.operator = (ope == null ? "AND" : ope);
        // With no sort given, the result is sorted by updateDate in descending order and the order
        // argument is ignored.
        if (sort == null) {
            this.sort = "updateDate";
            this.order = "DESCENDING_ORDER";
            this.isSort = true;
        } else {
            // A sort name convertSort does not know, such as "foo", is kept as "foo" with isSort
            // false, which makes checkParameter fail.
            convertSort(sort);
            this.order = (order == null ? "ASCENDING_ORDER" : order);
        }
        // A non-numeric string throws NumberFormatException from here; "0" or a negative value is
        // accepted here but rejected later by checkParameter.
        this.startIndex = (indexStr == null ? 1 : Integer.parseInt(indexStr));
        if(sKey != null && sTarget != null) {
            hasSearchString = true;
        } else {
            hasSearchString = false;
        }
    }

    private void convertSort(String sort) {
        this.isSort = true;
        if("name".equals(sort)) {
            this.sort = "name";
        } else if("type".equals(sort)) {
            this.sort = "type";
        } else if("date".equals(sort)) {
            this.sort = "expirationDate";
        } else if("size".equals(sort)) {
            this.sort = "size";
        } else if("activate".equals(sort)) {
            this.sort = "isActivated";
        } else if("valid".equals(sort)) {
            this.sort = "isValid";
        } else {
            this.sort = sort;
            this.isSort = false;
        }
    }

    /**
     * Returns true only when the search key and target are both null, or both set with the target
     * equal to "name", and the sort is known and startIndex is at least 1. For example, key "abc"
     * with target "type" gives false.
     */
    public boolean checkParameter() {
        return !((this.searchKey != null && this.searchTarget == null)
              ||(this.searchKey == null && this.searchTarget != null)
              ||(this.searchKey != null && !"name".equals(this.searchTarget))
              || !this.isSort
              || this.startIndex <= 0);
    }

    public String getKeywordCondition() {
        return this.cond;
    }

    public String getOperator() {
        return this.operator;
    }

    public String getSearchKey() {
    return this.searchKey;
}

    public List getSearchKeyList() {
        List<String> list = null;
        if(this.searchKey == null) {
            // Use ArrayList
            list = new ArrayList<String>(0);
        } else {
            // Splits on the default StringTokenizer whitespace, so "a  b" gives [a, b], and an
            // empty or blank key gives an empty list.
            StringTokenizer st = new StringTokenizer(this.searchKey);
            list = new ArrayList<String>();
            while(st.hasMoreTokens()) {
                list.add(st.nextToken());
            }
        }
        return list;
    }

    public String getSearchTarget() {
        return this.searchTarget;
    }

    public String getSortKey() {
        return this.sort;
    }

    public String getSortOrder() {
        return this.order;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public boolean hasSearchString() {
        return this.hasSearchString;
    }

	public boolean isApkRequestEnable() {
		return isApkRequestEnable;
	}

	public void setIsApkRequestEnable(boolean isApkRequestEnable) {
		this.isApkRequestEnable = isApkRequestEnable;
	}
}
