package com.game.injoy.common.image;

/**
 * Handed to AsyncImageTask, which calls it with the file's name once the image is saved.
 */
public interface ImageTaskManager {

    void taskFinish(String name);
}
