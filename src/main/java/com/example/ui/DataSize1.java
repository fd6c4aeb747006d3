package com.example.ui;

/**
 * Holds one byte count and formats it as DataSize does.
 */
public class DataSize1 {
    private double size;

    public DataSize1(double size) {
        this.size = size;
    }

    public String getFormatSize() {
        return DataSize.getFormatSize(size);
    }
}
