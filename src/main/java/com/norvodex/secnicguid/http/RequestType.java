package com.norvodex.secnicguid.http;

/**
 * 请求类型
 *
 */

public enum RequestType {
	/**初始化请求*/
	INIT,
	/**刷新列表*/
	REFRESH,
	/**加载更多*/
	MORE;
}
