/*
 * materials starts as an empty array, so a page whose JSON lacks the key gives no items rather
 * than null.
 */
package ru.pelrorex.api.material.object;

import ru.pelrorex.api.news.object.NewsData;

/**
 * One page of materials, read by Gson from the JSON key "materials". Items share the news shape.
 */
public class MaterialDataList {
    private NewsData[] materials = new NewsData[0];

    public NewsData[] getMaterials() {
        return materials;
    }
}
