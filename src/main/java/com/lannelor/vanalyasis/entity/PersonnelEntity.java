/*
 * Declares no fields; only the serialVersionUID is fixed at 1.
 */
package com.lannelor.vanalyasis.entity;

import java.io.Serializable;

/**
 * 住户,HouseEntity.commonPersonnels 的元素
 */
public class PersonnelEntity implements Serializable
{
    private static final long serialVersionUID = 1L;
}
