package com.garneren.business.face.presenter;

/**
 * Base of the face presenters. Each keeps its own requests.
 */
public interface FaceBasePresenter {
}
