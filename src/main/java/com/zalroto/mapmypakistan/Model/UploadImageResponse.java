package com.zalroto.mapmypakistan.Model;

/**
 * Same reply as ResponseResult: {"Result": "Success" or another word, "Msg": text}.
 */
public class UploadImageResponse extends ResponseResult {
}
