/*
 * Pairs two results, one holding professors and one holding course infos, so both can be handed on
 * together as a single value.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.ArrayList;

public class CombineCourseInfoAndProfessor {

    public Result<ArrayList<Professor>> professors;

    public Result<ArrayList<CourseInfo>> courseInfos;

    public CombineCourseInfoAndProfessor(Result<ArrayList<Professor>> professors, Result<ArrayList<CourseInfo>> courseInfos) {
        this.professors = professors;
        this.courseInfos = courseInfos;
    }

}
