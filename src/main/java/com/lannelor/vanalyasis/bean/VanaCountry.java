/*
 * Lombok @Data bean that builds a pinyin key and an uppercase index letter from a name, then
 * orders instances so every "#" entry comes after lettered ones, with ties broken by
 * case-insensitive pinyin.
 */
package com.lannelor.vanalyasis.bean;

import android.support.annotation.NonNull;

import com.lannelor.vanalyasis.view.sidebar.PinyinConverter;

import lombok.Data;

@Data
public class VanaCountry implements Comparable<VanaCountry> {
    private String chnname;
    private String engname;
    private String fullname;
    private String ndm;
    private String sdm;
    private String tdm;
    private String pinyin;
    private String firstLetter;

    public VanaCountry() {
    }

    public VanaCountry(String name, String id) {
        sdm = id;
        // 带前缀的名称按拼音排在最前，显示时去掉前缀
        if (name.equals("\u963f\u963f\u963f\u4e2d\u56fd")) {
            chnname = "\u4e2d\u56fd";
            pinyin = PinyinConverter.toPinyin(name);
        } else {
            chnname = name;
            pinyin = PinyinConverter.toPinyin(name);
        }
        // 取拼音首字母，非字母归为 #
        firstLetter = pinyin.substring(0, 1).toUpperCase();
        // A first character that is not A-Z after uppercasing, such as a digit, becomes "#".
        if (!firstLetter.matches("[A-Z]")) {
            firstLetter = "#";
        }
    }

    @Override
    public int compareTo(@NonNull VanaCountry longinbasicmsg) {
        if (firstLetter.equals("#") && !longinbasicmsg.getFirstLetter().equals("#")) {
            return 1;
        } else if (!firstLetter.equals("#") && longinbasicmsg.getFirstLetter().equals("#")) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(longinbasicmsg.getPinyin());
        }

    }
}
