/*
 * Plain holder of eight strings set in one constructor call, with package-private fields that
 * other code reads directly.
 */
package com.priterio.taxiweb.form_parking;

public class item_list_raions {
	/**
	 * Every argument is stored unchanged, in parameter order.
	 */
	public item_list_raions(String say_order_,String id_,String pr_,String raiony_,String sost_raion_,
			String col_zagolovok_,String svobod_,String vsego_poz_) {
		this.say_order_=say_order_;
		this.id_=id_;
		this.pr_=pr_;
		this.raiony_=raiony_;
		this.sost_raion_=sost_raion_;
		this.col_zagolovok_=col_zagolovok_;
		this.svobod_=svobod_;
		this.vsego_poz_=vsego_poz_;
	}

	String say_order_;
	String id_;
	String pr_;
	String raiony_;
	String sost_raion_;
	String col_zagolovok_;
	String svobod_;
	String vsego_poz_;
	}
