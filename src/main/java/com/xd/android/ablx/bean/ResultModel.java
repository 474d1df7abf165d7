/*
 * Paged list reply: adds the page's rows, a result code and the total row count to RequestResult.
 */
package com.xd.android.ablx.bean;

import com.xd.android.ablx.utlis.api.RequestResult;

import java.util.ArrayList;

public class ResultModel<MODEL> extends RequestResult<MODEL>{
	public ArrayList<MODEL> rows;
	public String result_code;
	public int total;
	private static final long serialVersionUID = 1930378326719694811L;
}
