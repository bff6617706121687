/*
 * Plain holder for one photo folder's name, photo count and photos.
 */
package com.braratia.shop.mobile.upload;

import java.util.List;

public class AlbumFolder {

    public String folderName;
    public int photoCount = 0;
    public List<PhotoItem> photos;

}
