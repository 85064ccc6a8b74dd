package com.nd.smartcan.commons.utilsimp.language;

import com.nd.smartcan.commons.util.language.IJsonUtils;

/**
 * JSON 工具的实现（基于 Jackson），由 MafAssembleConfig 装配进 {@link com.nd.smartcan.commons.util.language.JsonUtils}
 */
public class JsonUtilsImp implements IJsonUtils {
}
