package com.norvodex.secnicguid.http;

/**
 * 服务器的错误返回类型
 */

public enum ResultType {
	/**超时*/
	TIMEOUT,
	/**失败,没解析到失败得信息*/
	FAILED,
	/**表示返回失败，消息中包含一些服务器提示信息，如密码错误等信息*/
	FAILED_MSG,
	/**正常返回状态*/
	SUCCESS,
	/**返回成功消息，统一服务器错误码解析出来的成功信息可提示给用户.*/
	SUCCESS_MSG,
	/**服务内部错误，服务内部错误或者自定义的错误在errorCode中。*/
	SERVICE_INNER_ERROR,
}
