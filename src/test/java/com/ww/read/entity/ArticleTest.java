/*
 * Round-trips an Article holding eleven string fields and a nested Author through an Android
 * Parcel, then compares every value read back with the one written.
 */
package com.ww.read.entity;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	/** The "article" and "activities" extras cross a parcel whole, the author with them. */
	@Test
	public void theParcelKeepsEveryFieldInPlace() {
		Article a = new Article();
		// The order here matches the setter calls below and the got array, so index i pairs each
		// setter with its getter.
		String[] v = { "id", "标题", "摘要", "2015-01-05", "<p>正文</p>", "m.mp3", "i.png", "林晓", "w.html", "w9.html", "s.png" };
		a.setId(v[0]);
		a.setTitle(v[1]);
		a.setDesc(v[2]);
		a.setTime(v[3]);
		a.setContent(v[4]);
		a.setMusic(v[5]);
		a.setImage(v[6]);
		a.setAuthor(v[7]);
		a.setWeb(v[8]);
		a.setWeb9(v[9]);
		a.setIcon(v[10]);
		Author author = new Author();
		author.setId("au");
		author.setName("林晓");
		author.setInfo("写字的人");
		author.setPhoto("p.png");
		author.setTeyue(2);
		a.setAuthor_yc(author);
		Parcel p = Parcel.obtain();
		a.writeToParcel(p, 0);
		// The write leaves the position at the end. Rewinding to 0 is needed, or createFromParcel
		// would read past the data.
		p.setDataPosition(0);
		Article b = Article.CREATOR.createFromParcel(p);
		String[] got = { b.getId(), b.getTitle(), b.getDesc(), b.getTime(), b.getContent(), b.getMusic(), b.getImage(),
				b.getAuthor(), b.getWeb(), b.getWeb9(), b.getIcon() };
		for (int i = 0; i < v.length; i++) assertEquals(v[i], got[i]);
		Author c = b.getAuthor_yc();
		// One joined string checks all five author fields; teyue 2 shows the int survives too.
		assertEquals("au 林晓 写字的人 p.png 2", c.getId() + " " + c.getName() + " " + c.getInfo() + " " + c.getPhoto() + " " + c.getTeyue());
	}
}
