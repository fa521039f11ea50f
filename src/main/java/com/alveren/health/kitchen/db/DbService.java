/*
 * Builds and fills the app's SQLite database through OrmLite and answers the pages' queries. On
 * first creation, onCreate makes a topic table and an item table for each of the five kinds, then
 * inserts every row of the JSON asset, whose keys name tables and whose arrays hold rows.
 * getTopics reads a whole topic table by kind index, and the five item getters share getItems,
 * which filters a kind's item table by topic id and type.
 */
package com.alveren.health.kitchen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alveren.health.kitchen.db.common.CalorieInstro;
import com.alveren.health.kitchen.db.common.CalorieItemModel;
import com.alveren.health.kitchen.db.common.CourseInstro;
import com.alveren.health.kitchen.db.common.CourseItemModel;
import com.alveren.health.kitchen.db.common.FoodInstro;
import com.alveren.health.kitchen.db.common.FoodItemModel;
import com.alveren.health.kitchen.db.common.HealthConditionModel;
import com.alveren.health.kitchen.db.common.HealthcondItemModel;
import com.alveren.health.kitchen.db.common.NutrientModel;
import com.alveren.health.kitchen.db.common.NutruentItemModel;
import com.alveren.health.kitchen.utils.Utils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The app's local database: its tables come from the models' annotations, and
 * its rows from the data file in the assets when it is first created.
 */
public class DbService extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "healthbible.db";
	private static final int DATABASE_VERSION = 1;
	private static final String DATA_FILE = "healthbible.json";

	/** The topic tables, in the order of the main page's models 0 to 4. */
	private static final Class<?>[] TOPIC_CLASSES = { CourseInstro.class,
			FoodInstro.class, HealthConditionModel.class, NutrientModel.class,
			CalorieInstro.class };
	/**
	 * The item tables, index for index with TOPIC_CLASSES, so entry i holds the items of topic
	 * kind i.
	 */
	private static final Class<?>[] ITEM_CLASSES = { CourseItemModel.class,
			FoodItemModel.class, HealthcondItemModel.class,
			NutruentItemModel.class, CalorieItemModel.class };
	/** The columns kept as text; the data file's other texts are stored as bytes. */
	private static final List<String> TEXT_COLUMNS = Arrays.asList("name",
			"pic", "title");

	/**
	 * Kept for opening the data asset in onCreate.
	 */
	private final Context context;

	public DbService(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			for (int i = 0; i < TOPIC_CLASSES.length; i++) {
				TableUtils.createTable(connectionSource, TOPIC_CLASSES[i]);
				TableUtils.createTable(connectionSource, ITEM_CLASSES[i]);
			}
			// Read as one string and parsed once; a missing asset or bad JSON ends in the
			// RuntimeException below.
			JSONObject data = new JSONObject(Utils.readAll(context.getAssets()
					.open(DATA_FILE)));
			for (Iterator<String> tables = data.keys(); tables.hasNext();) {
				String table = tables.next();
				JSONArray rows = data.getJSONArray(table);
				for (int i = 0; i < rows.length(); i++) {
					// Insert failures throw rather than return -1, so one bad row aborts the whole
					// creation through the catch.
					db.insertOrThrow(table, null, values(rows.getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("can't create the database", e);
		}
	}

	/**
	 * Maps one JSON row to column values by its keys: Integer values stay integers, name, pic and
	 * title become text, and every other value is cast to String and stored as UTF-8 bytes. For
	 * example {"id":3,"name":"a","context":"b"} gives id 3, name "a" and context as the bytes of
	 * "b". A value of any other JSON type, such as a double or boolean, fails the cast and aborts
	 * onCreate.
	 */
	private static ContentValues values(JSONObject row) throws Exception {
		ContentValues values = new ContentValues();
		for (Iterator<String> keys = row.keys(); keys.hasNext();) {
			String key = keys.next();
			Object value = row.get(key);
			if (value instanceof Integer) {
				values.put(key, (Integer) value);
			} else if (TEXT_COLUMNS.contains(key)) {
				values.put(key, (String) value);
			} else {
				values.put(key, ((String) value).getBytes("UTF-8"));
			}
		}
		return values;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// There is only the first version.
	}

	/**
	 * The topics of one kind, model 0 to 4 as on the main page.
	 */
	public List<?> getTopics(int model) {
		try {
			// getDao builds the DAO for the class on first use; a model outside 0 to 4 throws
			// ArrayIndexOutOfBoundsException.
			return getDao(TOPIC_CLASSES[model]).queryForAll();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each typed getter passes its own class's tid and pid column names, so type is matched
	 * against the pid column.
	 */
	public List<CourseItemModel> getCourseItemByTid(Integer tid, int type) {
		return getItems(CourseItemModel.class, CourseItemModel.FILED_TID, tid,
				CourseItemModel.FILED_PID, type);
	}

	public List<FoodItemModel> getFoodItemByTid(Integer tid, int type) {
		return getItems(FoodItemModel.class, FoodItemModel.FILED_TID, tid,
				FoodItemModel.FILED_PID, type);
	}

	public List<HealthcondItemModel> getHealthcondItemByTid(Integer tid,
			int type) {
		return getItems(HealthcondItemModel.class,
				HealthcondItemModel.FILED_TID, tid,
				HealthcondItemModel.FILED_PID, type);
	}

	public List<NutruentItemModel> getNutruentItemByTid(Integer tid, int type) {
		return getItems(NutruentItemModel.class, NutruentItemModel.FILED_TID,
				tid, NutruentItemModel.FILED_PID, type);
	}

	public List<CalorieItemModel> getCalorieItemByTid(Integer tid, int type) {
		return getItems(CalorieItemModel.class, CalorieItemModel.FILED_TID, tid,
				CalorieItemModel.FILED_PID, type);
	}

	/**
	 * A topic's items of one type: tid holds the topic's id, pid the type.
	 */
	private <T> List<T> getItems(Class<T> itemClass, String tidColumn,
			Integer tid, String pidColumn, int type) {
		try {
			Dao<T, ?> dao = getDao(itemClass);
			// Both conditions must hold; a topic with no items of that type gives an empty list.
			return dao.queryBuilder().where().eq(tidColumn, tid).and()
					.eq(pidColumn, type).query();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
