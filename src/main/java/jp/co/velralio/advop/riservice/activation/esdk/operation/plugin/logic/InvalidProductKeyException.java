/*
 * Exception for a rejected product key or license, carrying one of fourteen E-prefixed detail
 * codes and, optionally, the product key involved. The codes are public constants gathered into a
 * package-visible array, which the override returns to the base class. No constructor sets the
 * key, so it must be attached with setProductKey after construction.
 */
package jp.co.velralio.advop.riservice.activation.esdk.operation.plugin.logic;

public class InvalidProductKeyException extends PluginManagerBaseException {

	/**
	 * プロダクトキーが正しくない(デプロイ失敗)場合
	 */
	public static final String NOT_DEPLOY_PRODUCTKEY = "E05";

	/**
	 * ライセンスが正しくない場合
	 */
	public static final String INVALID_LICENSE = "E06";

	/**
	 * 不正なプロダクトキーの場合
	 */
	public static final String NOT_PRODUCT = "E07";

	/**
	 * 使用済みライセンスを使用した場合
	 */
	public static final String ISSUED_LICENSE = "E08";

	/**
	 * 発行済みライセンスの台数を超えた場合
	 */
	public static final String OVER_ISSUED_LICENSE = "E09";

	/**
	 * 不正なライセンスの場合
	 */
	public static final String ILLEGAL_LICENSE = "E10";

	/**
	 * プロダクトキーが存在しない場合
	 */
	public static final String NOT_EXIST_LICENSE = "E12";

	/**
	 * ライセンスが更新できない場合
	 */
	public static final String NOT_UPDATE_LICENSE = "E16";

	/**
	 * 不正なプロダクトキーの場合
	 */
	public static final String ILLEGAL_PRODUCTKEY = "E17";

	/**
	 * 再申請できないプロダクトキーの場合
	 */
	public static final String NOT_REACTIVATE_TRIAL = "E18";

	/**
	 * 再発行できないプロダクトキーの場合
	 */
	public static final String NOT_REISSUED_TRIAL = "E19";

	/**
	 * 不正なリクエストの場合
	 */
	public static final String ILLEGAL_REQUEST = "E20";

	/**
	 * 再発行できる台数を超えた場合
	 */
	public static final String OVER_REISSUED_LICENSE = "E21";

	/**
	 * 期間を過ぎて使用されたライセンスである場合
	 */
	public static final String TERM_OVER_LICENSE = "E23";

	static final long serialVersionUID = -2984775140040666901L;

	/**
	 * Refers to all fourteen constants in declaration order, so a new code constant reaches the
	 * base class only if it is also added here. The numbering has gaps, such as E11 and E13 to
	 * E15, which this class simply does not define.
	 */
	static final String[] EXCEPTION_DETAILS_ARRAY = {NOT_DEPLOY_PRODUCTKEY,
		INVALID_LICENSE,
		NOT_PRODUCT,
		ISSUED_LICENSE,
		OVER_ISSUED_LICENSE,
		ILLEGAL_LICENSE,
		NOT_EXIST_LICENSE,
		NOT_UPDATE_LICENSE,
		ILLEGAL_PRODUCTKEY,
		NOT_REACTIVATE_TRIAL,
		NOT_REISSUED_TRIAL,
		ILLEGAL_REQUEST,
		OVER_REISSUED_LICENSE,
		TERM_OVER_LICENSE
	};

	/**
	 * Stays null unless setProductKey is called after construction, for example when the exception
	 * is built with only a message.
	 */
	private String productKey;



	public InvalidProductKeyException() {
		super();
	}

	public InvalidProductKeyException(String message) {
		super(message);
	}

	public InvalidProductKeyException(String message, Throwable cause) {
		super(message, cause);
	}

	@Override
	protected String[] getExceptionDetailsArray() {

		return EXCEPTION_DETAILS_ARRAY;
	}

	/**
	 * プロダクトキーを取得する
	 * @return プロダクトキー
	 */
	public String getProductKey() {
		return productKey;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}
}
