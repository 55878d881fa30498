package com.eldelia.teacher.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private static SimpleDateFormat sDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private static SimpleDateFormat sDateFormat3 = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
	private static SimpleDateFormat sDateFormat4 = new SimpleDateFormat("mm:ss", Locale.getDefault());
	private static SimpleDateFormat sDateFormat5 = new SimpleDateFormat("yyyyMMddHHmmssSS", Locale.getDefault());

	public static String getDate(Date date) {
		return sDateFormat.format(date);
	}
	public static String getTalkTitle(Date date) {
		return sDateFormat5.format(date);
	}
	public static String getYear(String date){

		try{
			Date currdate=sDateFormat.parse(date);
			date = sDateFormat2.format(currdate);
		}catch (ParseException e) {

		}
		return date;
	}

	/**
	 * 格式化时间
	 * @param curDate
	 * @return
	 */
	public static String formatFileName(Date curDate){

		return sDateFormat5.format(curDate);
	}

	/**
	 * 转换时间
	 * @param curDate
	 * @return
	 */
	public static String formatAuidoTime(Date curDate){

		return sDateFormat4.format(curDate);		
	}
	
	
	/**
	 * 获取时间
	 * @param time
	 * @return
	 */
	public static String getTime(int time){

		int oners=3600000;
		int timer=time/1000*1000;
		int hh=timer/oners;
		
		Date date=new Date(timer - TimeZone.getDefault().getOffset(timer));
		if(hh>0){
			return sDateFormat3.format(date);
		}else{

			return sDateFormat4.format(date);
		}
	}
}
