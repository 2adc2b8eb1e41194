/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvevel.kr.app;

public class DataBindingTriggerClass {
}
