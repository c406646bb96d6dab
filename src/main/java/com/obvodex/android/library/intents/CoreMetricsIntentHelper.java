/*
 * Writes and reads analytics tagging data carried as intent extras. Each multi-argument
 * constructor maps its arguments onto one fixed slot order in setIntentValues, fills the slots it
 * does not use with empty strings, and records which kind of tag was built as an int. Readers wrap
 * a received intent with the one-argument constructor, call getCoreMetricsTag, then read the
 * fields that kind fills. An unused slot and an empty value read the same.
 */
package com.obvodex.android.library.intents;

import android.content.Intent;

/** Intent class specific to any Core Metrics related Configurations **/
public class CoreMetricsIntentHelper extends BaseIntentHelper {
	
	/**
	 * PAGE_VIEW_TAG (0) is also what getCoreMetricsTag returns when no tag was written, so an
	 * untagged intent reads as a page view.
	 */
	public static final int PAGE_VIEW_TAG = 0;
	public static final int PRODUCT_LIST_VIEW_TAG = 1;
	public static final int MANUAL_LINK_CLICK_TAG = 2;
	public static final int SEARCH_TAG = 3;
	public static final int TECHNICAL_PROPERTIES_TAG = 4;
	public static final int PUSH_MESSAGE_TAG = 10;
	
	/**
	 * Keys owned by this class. The pi and cg passed to the constructors are not stored under
	 * COREMETRICS_PI; they go under the base class keys, as shown in setIntentValues.
	 */
	private final String COREMETRICS_TID = "CoreMetricsIntent::TID";
	private final String COREMETRICS_SE = "CoreMetricsIntent::SE";
	private final String COREMETRICS_SR = "CoreMetricsIntent::SR";
	private final String COREMETRICS_UL = "CoreMetricsIntent::UL";
	private final String COREMETRICS_RL = "CoreMetricsIntent::RL";
	private final String COREMETRICS_PI = "CoreMetricsIntent::PI";
	private final String COREMETRICS_CE = "CoreMetricsIntent::CE";
	private final String COREMETRICS_TI = "CoreMetricsIntent::TI";
	private final String COREMETRICS_NM = "CoreMetricsIntent::NM";
	private final String COREMETRICS_RF = "CoreMetricsIntent::RF";
	private final String COREMETRICS_HR = "CoreMetricsIntent::HR";
	private final String COREMETRICS_PV_AL2 = "CoreMetricsIntent::PV_AL2";
	private final String COREMETRICS_CM_RE = "CoreMetricsIntent::CM_RE";
	private final String COREMETRICS_TAGTYPE = "CoreMetricsIntent::TAGTYPE";
	private final String COREMETRICS_DATE_SENT = "CoreMetricsIntent::DATESENT";
	
	public CoreMetricsIntentHelper(Intent intent) {
		super(intent);
	}
	
	/** Constructor for push Message */
	public CoreMetricsIntentHelper(Intent intent,String tid,String dateSent) {
		super(intent);
		// Only tid and dateSent carry data. Every other slot, pi and cg included, is written as an
		// empty string, and the tag becomes 10.
		setIntentValues(tid, "", "", "", "", "", "", "", "", "", "", dateSent, PUSH_MESSAGE_TAG);
	}
	
	/** Constructor for Technical Properties */
	public CoreMetricsIntentHelper(Intent intent, String tid, String pi, String cg){
		super(intent);
		setIntentValues(tid, pi, cg, "", "", "", "", "", "", "", "", "", TECHNICAL_PROPERTIES_TAG);
	}
	
	/** Constructor for Page View */
	public CoreMetricsIntentHelper(Intent intent, String tid, String ul, String rl, String pi, String cg){
		super(intent);
		// The arguments arrive as ul, rl, pi, cg, but setIntentValues takes pi and cg first, so
		// they are reordered here. For example ul "a", rl "b", pi "c", cg "d" are stored as pi
		// "c", cg "d", ul "a", rl "b", and the remaining slots are left empty.
		setIntentValues(tid, pi, cg, "", "", ul, rl, "", "", "", "", "", PAGE_VIEW_TAG);
	}
	
	/** Constructor for Manual Link Click */
	public CoreMetricsIntentHelper(Intent intent, String tid, String pi, String nm, String ul, String rl, String hr,String cm_re) {
		super(intent);
		// No category is passed for a link click, so cg is written as empty; nm, hr and cm_re go
		// to their own slots after pv_al2, which stays empty.
		setIntentValues(tid, pi, "", "", "", ul, rl, "", nm, hr, cm_re, "", MANUAL_LINK_CLICK_TAG);
	}
	
	
	/** Constructor for Product List View */
	public CoreMetricsIntentHelper(Intent intent, String tid, String ul, String rl, String pi, String cg, String pv_al2){
		super(intent);
		setIntentValues(tid, pi, cg, "", "", ul, rl, pv_al2, "", "", "", "", PRODUCT_LIST_VIEW_TAG);
	}
	
	/** Constructor for Search */
	public CoreMetricsIntentHelper(Intent intent, String tid, String pi, String cg, String se, String sr,boolean search){
		super(intent);
		// The boolean is not stored; without it this signature would clash with the page view
		// constructor, which also takes five strings.
		setIntentValues(tid, pi, cg, se, sr, "", "", "", "", "", "", "", SEARCH_TAG);
	}
	
	/**
	 * Writes thirteen extras, so every slot left by an earlier tagging of the same intent is
	 * overwritten; CE, TI and RF are not written and keep any earlier value. All but the last
	 * parameter are Strings, so a swapped pair still compiles.
	 */
	private void setIntentValues(String tid,String pi,String cg,String se,String sr,String ul,String rl,String pv_al2,String nm,String hr,String cm_re,String dateSent,int tag){
		setCoreMetricsTid(tid);
		// pi and cg go through the base-class setters, so they are read back with getCoreMetricsPi
		// and getCoreMetricsCg, not with this class's getCoreMetricsPI.
		setCoreMetricsPi(pi);
		setCoreMetricsCg(cg);
		setCoreMetricsSe(se);
		setCoreMetricsSr(sr);
		setCoreMetricsUl(ul);
		setCoreMetricsRL(rl);
		setCoreMetricsPV_AL2(pv_al2);
		setCoreMetricsNM(nm);
		setCoreMetricsHR(hr);
		setCoreMetricsCM_RE(cm_re);
		setCoreMetricsDateSent(dateSent);
		setCoreMetricsTag(tag);
	}
	
	public int getCoreMetricsTag(){
		return this.getIntent().getIntExtra(COREMETRICS_TAGTYPE,PAGE_VIEW_TAG);
	};
	
	public void setCoreMetricsTag(int tag){
		this.getIntent().putExtra(COREMETRICS_TAGTYPE, tag);
	};
	
	public String getCoreMetricsTid(){
		return this.getNonNullStringExtra(COREMETRICS_TID);
	};
	
	public void setCoreMetricsTid(String tid){
		this.getIntent().putExtra(COREMETRICS_TID, tid);
	};
	
	/** Search SE field **/
	public String getCoreMetricsSe(){
		return this.getNonNullStringExtra(COREMETRICS_SE);
	};
	
	/**
	 * Each setter stores its argument as given, null included; the matching getter turns a stored
	 * null into an empty string.
	 */
	public void setCoreMetricsSe(String tid){
		this.getIntent().putExtra(COREMETRICS_SE, tid);
	};

	/** Search SR fields **/
	public String getCoreMetricsSr(){
		return this.getNonNullStringExtra(COREMETRICS_SR);
	};
	
	public void setCoreMetricsSr(String tid){
		this.getIntent().putExtra(COREMETRICS_SR, tid);
	};
	
	/** CoreMetrics UL Fields **/
	public String getCoreMetricsUl(){
		return this.getNonNullStringExtra(COREMETRICS_UL);
	};
	
	public void setCoreMetricsUl(String tid){
		this.getIntent().putExtra(COREMETRICS_UL, tid);
	};
	
	/** CoreMetrics RL Fields **/
	public String getCoreMetricsRL(){
		return this.getNonNullStringExtra(COREMETRICS_RL);
	};
	
	public void setCoreMetricsRL(String tid){
		this.getIntent().putExtra(COREMETRICS_RL, tid);
	};
	
    /** CoreMetrics CE Fields **/
	public String getCoreMetricsCE(){
		return this.getNonNullStringExtra(COREMETRICS_CE);
	};
	
	public void setCoreMetricsCE(String tid){
		this.getIntent().putExtra(COREMETRICS_CE, tid);
	};
	
	 /** CoreMetrics PI Fields **/
	public String getCoreMetricsPI(){
		return this.getNonNullStringExtra(COREMETRICS_PI);
	};
	
	public void setCoreMetricsPI(String tid){
		this.getIntent().putExtra(COREMETRICS_PI, tid);
	};
	
	/** CoreMetrics TI Fields **/
	public String getCoreMetricsTI(){
		return this.getNonNullStringExtra(COREMETRICS_TI);
	};
	
	public void setCoreMetricsTI(String tid){
		this.getIntent().putExtra(COREMETRICS_TI, tid);
	};
	
	/** CoreMetrics NM Fields **/
	public String getCoreMetricsNM(){
		return this.getNonNullStringExtra(COREMETRICS_NM);
	};
	
	public void setCoreMetricsNM(String tid){
		this.getIntent().putExtra(COREMETRICS_NM, tid);
	};
	
	/** CoreMetrics RF Fields **/
	public String getCoreMetricsRF(){
		return this.getNonNullStringExtra(COREMETRICS_RF);
	};
	
	public void setCoreMetricsRF(String tid){
		this.getIntent().putExtra(COREMETRICS_RF, tid);
	};
	
	/** CoreMetrics HR Fields **/
	public String getCoreMetricsHR(){
		return this.getNonNullStringExtra(COREMETRICS_HR);
	};
	
	public void setCoreMetricsHR(String tid){
		this.getIntent().putExtra(COREMETRICS_HR, tid);
	};
	
	/** CoreMetrics CM_RE Fields **/
	public String getCoreMetricsCM_RE(){
		return this.getNonNullStringExtra(COREMETRICS_CM_RE);
	};
	
	public void setCoreMetricsCM_RE(String tid){
		this.getIntent().putExtra(COREMETRICS_CM_RE, tid);
	};
	
	/** CoreMetrics PV_AL2 Field **/
	public String getCoreMetricsPV_AL2(){
		return this.getNonNullStringExtra(COREMETRICS_PV_AL2);
	};
	
	public void setCoreMetricsPV_AL2(String tid){
		this.getIntent().putExtra(COREMETRICS_PV_AL2, tid);
	};
	
	/** Date sent **/
	public String getCoreMetricsDateSent(){
		return this.getNonNullStringExtra(COREMETRICS_DATE_SENT);
	};
	
	public void setCoreMetricsDateSent(String dateSent){
		this.getIntent().putExtra(COREMETRICS_DATE_SENT, dateSent);
	};
}
