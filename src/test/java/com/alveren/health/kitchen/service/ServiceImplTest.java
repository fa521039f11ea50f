/*
 * Runs the service's login and paged collection fetch against the local server. page() clears
 * result, starts the asynchronous fetch with the page number as its parameter, and waits until
 * postExecute has stored the answer, so each call returns its own result.
 */
package com.alveren.health.kitchen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alveren.health.kitchen.HostTest;
import com.alveren.health.kitchen.json.Course;

import org.junit.Test;

import java.util.List;

public class ServiceImplTest extends HostTest {

	/**
	 * Written by the callback and read after waitFor; reset to null before each fetch so a stale
	 * answer cannot end the wait.
	 */
	private MessageModel<List<Course>> result;

	private MessageModel<List<Course>> page(final int page) throws InterruptedException {
		result = null;
		service().getCollectCourses(new TaskCallBack<Integer, MessageModel<List<Course>>>() {
			public Integer getParameters() {
				return page;
			}

			public void postExecute(MessageModel<List<Course>> r) {
				result = r;
			}
		});
		waitFor(() -> result != null);
		return result;
	}

	@Test
	public void aPagePastTheEndHasTheFlagSetAndNoData() throws Exception {
		// Exactly ten courses fill page 0, so page 1 begins past the end and the server answers
		// with the flag set and no data.
		String[] lines = new String[10];
		for (int id = 1; id <= 10; id++) {
			lines[id - 1] = course("dev", id, "菜" + id, "", "");
		}
		startServer(lines);
		assertTrue(service().loginDirect("dev").isFlag());
		assertEquals(10, page(0).getData().size());
		assertEquals("菜10", result.getData().get(9).getName());
		assertTrue(page(1).isFlag());
		assertNull(result.getData());
	}

	@Test
	public void withoutTheServerTheLoginAndThePagesFail() throws Exception {
		// No server was started, so both the login and the page report failure, with no data.
		assertFalse(service().loginDirect("dev").isFlag());
		assertFalse(page(0).isFlag());
		assertNull(result.getData());
	}
}
