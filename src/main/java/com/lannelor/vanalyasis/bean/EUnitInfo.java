/*
 * Holds one unit record as string fields plus a list of images. Lombok generates accessors,
 * equals, hashCode and toString, an empty constructor, and a constructor taking every field in
 * declared order.
 */
package com.lannelor.vanalyasis.bean;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Getter
public class EUnitInfo implements Serializable {
    private String dzmc;
    private String unitname;
    private String lvyyzzh;
    private String lvhydwlx;
    private String lvfddbrxm;
    private String lvfddbrrylb;
    private String lvfddbrzjzl;
    private String lvfddbrgmsfhm;
    private String lvfddbrlxdh;
    private String lvxm;
    private String lvzjhm;
    private String lvlxdh;
    /**
     * Each entry pairs an image type with its URL. The list stays null unless it is set or passed
     * to the all-fields constructor.
     */
    private List<EUnitImage> unitimg;

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Getter
    public class EUnitImage implements Serializable{
        private String unitimgtype;
        private String unitimgurl;
    }
}
