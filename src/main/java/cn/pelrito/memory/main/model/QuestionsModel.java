/*
 * Reads interview question configs of the QUESTION type by delegating to ConfigModel's lookups.
 */
package cn.pelrito.memory.main.model;

import android.content.Context;

import cn.pelrito.memory.main.db.DBStructure.ConfigDB.Type;
import cn.pelrito.memory.main.entity.CommonConfig;

import java.util.List;

/**
 * The stored interview questions: main questions and the questions under each.
 */
public class QuestionsModel extends ConfigModel {

    public QuestionsModel(Context context) {
        super(context, Type.QUESTION);
    }

    public List<CommonConfig> getMainQuestions() {
        return getMainConfigs();
    }

    /**
     * The questions under main question pId, ordered by row id.
     */
    public List<CommonConfig> getSubQuestionsById(int pId) {
        return getSubConfigsById(pId);
    }

    /**
     * Looks only among main questions, those with parent id 0; an unknown id gives null.
     */
    public String getNameById(int id) {
        CommonConfig config = getConfig(0, id);
        return config == null ? null : config.name;
    }
}
