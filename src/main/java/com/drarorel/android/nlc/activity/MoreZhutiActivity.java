package com.drarorel.android.nlc.activity;

/**
 * One topic of a recommendation module with topics (extra "json": the topic as the server sent
 * it): its name, picture, description and books, shown as a module's books are.
 */
public class MoreZhutiActivity extends GuanyuanMoreBookActivity_V1 {
}
