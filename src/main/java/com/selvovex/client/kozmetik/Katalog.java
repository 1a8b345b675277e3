/*
 * Loads the wing catalog from a bundled JSON resource on first use and keeps it as an unmodifiable
 * list plus a map from id to wing. The synchronized kanatlar() triggers yukle() only while the
 * list is still null, and kanat(id) goes through it before reading the map. yukle() fills local
 * collections and assigns both static fields only at the end, even after a failure, so the load is
 * attempted once per run.
 */
package com.selvovex.client.kozmetik;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvovex.client.SelvoVexClient;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@code kozmetik/katalog.json}: kanatlar, yerleşimleri ve dokularının şerit bilgileri. İlk istekte jar içinden bir kez okunur.
 */
public final class Katalog {

	/** Kozmetik kategorileri; tekil ve çoğul görünen adlarıyla. */
	public enum Kategori {
		PELERIN("Pelerin", "Pelerinler"), SKIN("Skin", "Skinler"), KANAT("Kanat", "Kanatlar"), PET("Pet", "Petler"), SAPKA("Şapka", "Şapkalar");

		public final String tekil;
		public final String cogul;

		Kategori(String tekil, String cogul) {
			this.tekil = tekil;
			this.cogul = cogul;
		}
	}

	/** Bir kanadın doku şeridi; {@code kareler} sıralı kare numaraları (en az bir eleman), {@code sure} en az 1. */
	public record Doku(String ad, int genislik, int yukseklik, int kareG, int kareY, int[] kareler, int sure, boolean yariSaydam, boolean parlak) {
	}

	/** Bir kanat. {@code t}, {@code r}, {@code s} yerleşimin üç bileşenli değerleri; {@code dokular} ada göre dokular. */
	public record Kanat(
			String id,
			String ad,
			String paket,
			float[] t,
			float[] r,
			float[] s,
			boolean cirpma,
			float[] kok,
			Map<String, Doku> dokular) {

		public String anahtar() {
			return "kanat:" + id;
		}
	}

	private static List<Kanat> kanatlar;
	private static Map<String, Kanat> harita;

	private Katalog() {
	}

	public static synchronized List<Kanat> kanatlar() {
		if (kanatlar == null) {
			yukle();
		}
		return kanatlar;
	}

	public static Kanat kanat(String id) {
		// Null or empty ids return null without loading the catalog.
		if (id == null || id.isEmpty()) {
			return null;
		}
		kanatlar();
		return harita.get(id);
	}

	private static void yukle() {
		List<Kanat> liste = new ArrayList<>();
		Map<String, Kanat> h = new LinkedHashMap<>();
		try (InputStream in = Katalog.class.getResourceAsStream("/kozmetik/katalog.json")) {
			if (in == null) {
				throw new IllegalStateException("katalog jar içinde yok");
			}
			JsonObject kok = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			for (JsonElement e : kok.getAsJsonArray("kanatlar")) {
				JsonObject o = e.getAsJsonObject();
				JsonObject y = o.getAsJsonObject("yerlesim");
				Map<String, Doku> dokular = new LinkedHashMap<>();
				for (Map.Entry<String, JsonElement> d : o.getAsJsonObject("dokular").entrySet()) {
					JsonObject dd = d.getValue().getAsJsonObject();
					JsonArray k = dd.getAsJsonArray("kareler");
					// The array always has at least one slot, so an empty "kareler" array yields
					// {0}.
					int[] kareler = new int[Math.max(1, k.size())];
					for (int i = 0; i < k.size(); i++) {
						kareler[i] = k.get(i).getAsInt();
					}
					// Duration is clamped up to 1, so 0 or -3 become 1; a missing "parlak" key
					// means false, while every other key is required and its absence aborts the
					// load.
					dokular.put(d.getKey(), new Doku(
							d.getKey(),
							dd.get("g").getAsInt(),
							dd.get("y").getAsInt(),
							dd.get("kareG").getAsInt(),
							dd.get("kareY").getAsInt(),
							kareler,
							Math.max(1, dd.get("sure").getAsInt()),
							dd.get("yariSaydam").getAsBoolean(),
							dd.has("parlak") && dd.get("parlak").getAsBoolean()));
				}
				Kanat kanat = new Kanat(
						o.get("id").getAsString(),
						o.get("ad").getAsString(),
						o.get("paket").getAsString(),
						dizi(y.get("t")),
						dizi(y.get("r")),
						dizi(y.get("s")),
						o.get("cirpma").getAsBoolean(),
						dizi(o.get("kok")),
						Collections.unmodifiableMap(dokular));
				liste.add(kanat);
				// On a duplicate id the later wing replaces the earlier one in the map, but the
				// list keeps both.
				h.put(kanat.id(), kanat);
			}
			SelvoVexClient.LOG.info("Kozmetik kataloğu: {} kanat", liste.size());
		} catch (Throwable t) {
			SelvoVexClient.LOG.warn("Kozmetik kataloğu okunamadı: {}", t.toString());
		}
		kanatlar = Collections.unmodifiableList(liste);
		harita = h;
	}

	private static float[] dizi(JsonElement e) {
		JsonArray a = e.getAsJsonArray();
		float[] f = new float[3];
		// Always returns three values: [1,2] gives {1,2,0}, and elements past the third are
		// ignored.
		for (int i = 0; i < 3 && i < a.size(); i++) {
			f[i] = a.get(i).getAsFloat();
		}
		return f;
	}
}
