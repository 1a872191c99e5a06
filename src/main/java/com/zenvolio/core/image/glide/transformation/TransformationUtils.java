package com.zenvolio.core.image.glide.transformation;

public class TransformationUtils {

    /** Which corners a rounded-corners transformation rounds. */
    public enum CornerType {
        ALL, TOP
    }
}
