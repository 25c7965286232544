/*
 * Declares no fields; only the serialVersionUID is fixed at 1.
 */
package com.lannelor.vanalyasis.entity;

import java.io.Serializable;

/**
 * 房屋图片,HouseEntity.photos 的元素
 */
public class HousePhotoEntity implements Serializable
{
    private static final long serialVersionUID = 1L;
}
