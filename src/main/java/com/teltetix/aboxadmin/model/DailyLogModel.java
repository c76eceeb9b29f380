/*
 * Pairs a name with the list of ProductModel entries read from the "dailylog" JSON key. Every
 * field is marked @Expose, so it is still read when Gson is set to require that annotation.
 */
package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyLogModel{

	@SerializedName("dailylog")
	@Expose
	private List<ProductModel> dailylog;

	@SerializedName("name")
	@Expose
	private String name;



	public List<ProductModel> getDailylog(){
		return dailylog;
	}

	public void setDailylog(List<ProductModel> dailylog) {
		this.dailylog = dailylog;
	}

	public String getName(){
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
