package com.tencent.RxRetrofitHttp.request;

/**
 * A POST of form fields, or of multipart form data when it has files or is set to upload.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    /**
     * Every request made here is a POST to the given path.
     */
    public PostRequest(String path) {
        super(path);
    }
}
