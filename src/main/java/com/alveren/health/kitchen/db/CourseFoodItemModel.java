/*
 * Model class in the db package that declares no fields or methods.
 */
package com.alveren.health.kitchen.db;

public class CourseFoodItemModel {
}
