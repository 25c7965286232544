/*
 * One tree node: id, display name and parent id, where 0 marks top level.
 */
package com.lannelor.vanalyasis.view.threemenu;

import java.io.Serializable;

import lombok.Data;

@Data
public class MenuData implements Serializable {
    public long id;
    public String name;
    public long flag; //上一层 id

}
