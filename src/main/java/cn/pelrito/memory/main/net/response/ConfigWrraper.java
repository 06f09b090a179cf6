package cn.pelrito.memory.main.net.response;

import java.util.List;

import cn.pelrito.memory.main.entity.CommonConfig;

/**
 * Body of the config request: the job, question, relation and tag configs.
 */
public class ConfigWrraper {
    public List<CommonConfig> jobs;
    public List<CommonConfig> questions;
    public List<CommonConfig> relations;
    public List<CommonConfig> tags;
}
