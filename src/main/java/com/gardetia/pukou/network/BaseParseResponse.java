package com.gardetia.pukou.network;

public class BaseParseResponse {
	
	public BaseParseResponse() {
		super();
	}
	
	/**
	 * 
	 * @param respones 返回值对象
	 * @return 根据返回值对象生成的BaseParseResponse(null表示解析失败)
	 * @throws Exception
	 */
	public BaseParseResponse parseResponse(Object respones) throws Exception {
		return null;
	}
		
	/**
	 * 
	 * @return 根据异常返回自定义BaseParseResponse
	 * @throws Exception
	 */
	public BaseParseResponse networkError() throws Exception {
		return null;
	}
	
}
