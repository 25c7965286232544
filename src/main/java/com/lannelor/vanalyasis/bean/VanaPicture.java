/*
 * Holds a picture's URL path, file name and directory. Lombok generates the accessors.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class VanaPicture {

    private String urlpath;
    private String filename;
    private String dirpath;
}
