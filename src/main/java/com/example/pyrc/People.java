/*
 * A plain record holding an int ID and a bianhao string as public mutable fields.
 */
package com.example.pyrc;

/**
 * DBAdapter 保存的记录
 */
public class People {
    public int ID;
    public String bianhao;
}
