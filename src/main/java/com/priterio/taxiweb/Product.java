package com.priterio.taxiweb;

/**
 * One row of the BoxAdapter list. BoxAdapter switches tip between 0 and 1 and keeps 2 and 3 as
 * they are.
 */
public class Product {
	String name;
	int tip; // Показывает состояние отмечено или нет да/нет
	String id;
	/*
	 * 0 - нет отмечено
	 * 1 - да отмечено
	 * 
	 * 2 - нет отмечено неизменяемо
	 * 3 - да отмечено неизменяемо
	 */
	
	Product(String pname, int pState, String id1) {
		name = pname;
		tip  = pState;
		id=id1;
	}
}
