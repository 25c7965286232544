/*
 * Three string fields for an image's URL path, file name and directory; Lombok @Data adds the
 * accessors.
 */
package com.lannelor.vanalyasis.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImageUploadEntity implements Serializable
{
    public String urlpath;
    public String filename;
    public String dirpath;
}
