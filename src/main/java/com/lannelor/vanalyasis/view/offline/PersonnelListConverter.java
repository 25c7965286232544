/*
 * Stores a list of VanaPersonnelZpList entities in one text column by converting it to and from a
 * JSON string with Gson. greenDAO calls the two converter methods, and each one passes straight to
 * its JSON helper. An empty or null value turns into null in both directions, so an empty list is
 * saved as null and is read back as null rather than as an empty list.
 */
package com.lannelor.vanalyasis.view.offline;

import android.text.TextUtils;

import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelZpList;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class PersonnelListConverter implements PropertyConverter<List<VanaPersonnelZpList>, String> {
    private final Gson gson = new Gson();
    @Override
    public List<VanaPersonnelZpList> convertToEntityProperty(String databaseValue) {
        return fromJson(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<VanaPersonnelZpList> entityProperty) {
        return toJson(entityProperty);
    }
    public List<VanaPersonnelZpList> fromJson(String str){
        if (TextUtils.isEmpty(str)){
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // VanaPersonnelZpList objects instead of untyped maps.
        Type type = new com.google.gson.reflect.TypeToken<List<VanaPersonnelZpList>>(){}.getType();
        return gson.fromJson(str, type);
    }
    public String toJson(List<VanaPersonnelZpList> someObjects){
        if (someObjects == null || someObjects.size() == 0){
            return null;
        }
        return gson.toJson(someObjects);
    }
}
