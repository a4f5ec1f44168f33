/*
 * Adapter for the shopping-cart list. It binds each list_keranjang item to a card and lets the
 * user change the quantity, which is capped by stock and priced with any wholesale rate. Each
 * change writes back into the shared rvData items and then calls invalidateTotalKeranjang, which
 * pushes the cart total and the visibility of the continue button to the hosting activity. What a
 * card shows depends on getTipe_keranjang: 2 is a variant spinner with option chips, 1 is colour
 * and size chips, and 0 or 1 also get a stock clamp on bind. Delete and pay go through a dialog; a
 * confirmed purchase comes back through OnBuyConfirmed and opens the single-item confirmation
 * screen.
 */
package co.talvirel.RECYCLE_OLAH;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.talvirel.DATA_OBJEK.RepeatListener;
import co.talvirel.DATA_OBJEK.list_keranjang;
import co.talvirel.GueUtils;
import co.talvirel.ItemSingleBuy;
import co.talvirel.KONFIRMASI.KeranjangBelanja;
import co.talvirel.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.talvirel.ListVarian;
import co.talvirel.OkhttpRequester;
import co.talvirel.OnBuyConfirm;
import co.talvirel.R;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also acts as the OnBuyConfirm callback that the pay dialog calls once the user confirms a
 * single-item purchase.
 */
public class Recycler_Keranjang extends RecyclerView.Adapter<Recycler_Keranjang.ViewHolder>
		implements OnBuyConfirm {
	
	/**
	 * Shared with the activity. The listeners change the quantity, unit price and stock of these
	 * items in place, and invalidateTotalKeranjang reads the whole list, so every change shows up
	 * in the cart total.
	 */
	private ArrayList<list_keranjang> rvData = null;
	private Activity activity;
	/**
	 * The same object as activity, cast once so the total and the continue button can be updated
	 * without casting each time.
	 */
	private KeranjangBelanja keranjangBelanja;

	/**
	 * Fields are bound once per inflated card. onBindViewHolder also stores the holder on its data
	 * item through setViewHolder.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		CardView cardview_keranjang;
		TextView stok_kosong, judul_cart, 
				txt_caption_tagihan;
		ImageView gambar_cart;
		Button delete_empty, bayar_btn;
		ImageButton hapus_keranjang;
		Button kurang, tambah;
		public EditText jumlah, catatan_tambahan;
		LinearLayout varian_single, linier_ukuran, linier_warna;
		LinearLayout varian_multi, linier_opsi;
		public ChipGroup chip_grup_ukuran, chip_grup_warna, chip_grup_opsi;
		public Spinner spinner_varian;
		TextView harga_barang;
		
		ViewHolder(View itemView) {
			super(itemView);
			
			cardview_keranjang = (CardView) itemView.findViewById(R.id.cardview_keranjang);
			stok_kosong = (TextView) itemView.findViewById(R.id.stok_kosong);
			judul_cart = (TextView) itemView.findViewById(R.id.judul_cart);
			txt_caption_tagihan = (TextView) itemView.findViewById(R.id.txt_caption_tagihan);
			gambar_cart = (ImageView) itemView.findViewById(R.id.gambar_cart);
			delete_empty = (Button) itemView.findViewById(R.id.delete_empty);
			bayar_btn = (Button) itemView.findViewById(R.id.bayar_btn);
			hapus_keranjang = (ImageButton) itemView.findViewById(R.id.hapus_keranjang);
			kurang = (Button) itemView.findViewById(R.id.kurang);
			tambah = (Button) itemView.findViewById(R.id.tambah);
			jumlah = (EditText) itemView.findViewById(R.id.jumlah);
			catatan_tambahan = (EditText) itemView.findViewById(R.id.catatan_tambahan);
			varian_single = (LinearLayout) itemView.findViewById(R.id.varian_single);
			linier_ukuran = (LinearLayout) itemView.findViewById(R.id.linier_ukuran);
			linier_warna = (LinearLayout) itemView.findViewById(R.id.linier_warna);
			varian_multi = (LinearLayout) itemView.findViewById(R.id.varian_multi);
			linier_opsi = (LinearLayout) itemView.findViewById(R.id.linier_opsi);
			chip_grup_ukuran = (ChipGroup) itemView.findViewById(R.id.chip_grup_ukuran);
			chip_grup_warna = (ChipGroup) itemView.findViewById(R.id.chip_grup_warna);
			chip_grup_opsi = (ChipGroup) itemView.findViewById(R.id.chip_grup_opsi);
			spinner_varian = (Spinner) itemView.findViewById(R.id.spinner_varian);
			harga_barang = (TextView) itemView.findViewById(R.id.harga_barang);
		}
	}

	/**
	 * Builds the intent from the values the dialog confirmed. The varian extra is added only when
	 * non-null, so for a product without variants the key is simply absent.
	 */
	@Override
	public void OnBuyConfirmed(String id_barang, String qty, String catatan_tambahan, String varian) {
		
		Intent beli_single = new Intent(activity, KonfirmasiTranskasiSingle.class);
		beli_single.putExtra("id_barang", id_barang);
		beli_single.putExtra("jumlah_item", qty);
		beli_single.putExtra("catatan_tambahan", catatan_tambahan);
		if (varian != null) {beli_single.putExtra("varian", varian);}
		activity.startActivity(beli_single);
		
	}
	
	/**
	 * The activity must implement KeranjangBelanja; the cast below throws ClassCastException
	 * otherwise.
	 */
	public Recycler_Keranjang(Activity activity, ArrayList<list_keranjang> rvData) {
		this.rvData = rvData;
		this.activity = activity;

		keranjangBelanja = (KeranjangBelanja)this.activity;

		// Pushes the initial total and continue-button state before any card is bound, so the
		// activity reflects the cart even if the list is not yet laid out.
		invalidateTotalKeranjang();
	}
	
	@Override
	public long getItemId(int position) {
		// Stable ids are simply positions, so they shift if items are inserted or removed.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Each position is its own view type. RecyclerView pools holders by type, so a holder is
		// only reused for the same position, and chips, listeners and text from one item are not
		// carried onto another.
		return position;
	}
	
	@NonNull
	@Override
	public Recycler_Keranjang.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.cardview_kerajang_belanja, parent, false);
		return new ViewHolder(v);
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

		// The URL must be non-null, because equals is called on it. Both an empty string and the
		// literal text "null" skip loading and leave the layout's default image.
		if (!rvData.get(position).getUrl_gambar_barang().equals("") &&
				!rvData.get(position).getUrl_gambar_barang().equals("null")) {
			Picasso.with(activity)
					.load(rvData.get(position).getUrl_gambar_barang())
					.fit()
					.placeholder(R.drawable.progress_image)
					.into(holder.gambar_cart);

		}

		/*~~~~~~~~~~~~~ Untuk menampilkan catatan tambahan ~~~~~~~~~~~~~~~~~*/
		if (!rvData.get(position).getCatatan().equals("null") &&
				!rvData.get(position).getCatatan().equals("")) {
			holder.catatan_tambahan.setText(rvData.get(position).getCatatan());
		}


		holder.judul_cart.setText(rvData.get(position).getNama_barang());
		holder.harga_barang.setText(rvData.get(position).getTotalItemString());
		// The quantity field starts from the model. Later checks parse this text, so it must stay
		// a plain integer string.
		holder.jumlah.setText(String.valueOf(rvData.get(position).getJumlah_barang()));

		// Set variabel untuk pengolahan data nanti
		rvData.get(position).setViewHolder(holder);

		/*~~~~~~~~~~~~~ Untuk tombol tambah jumlah pesanan ~~~~~~~~~~~~~~~*/
		holder.tambah.setOnTouchListener(new RepeatListener(400, 100, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the current field value through GueUtils.getJumlah and adds one. For
				// example, with stock 5 and the field at "5", the result is 6 > 5, so only a
				// warning is shown and nothing changes. Otherwise the field, the model quantity,
				// the price and the cart total are all updated in that order.
				int jumlah = Integer.parseInt(GueUtils.getJumlah(holder.jumlah.getText().toString())) + 1;

				// Untuk pengecekan jumlah stok yang ada, sehingga user tidak memesan melebihi stok
				if (jumlah > rvData.get(position).getStok_barang()) {
					Toasty.warning(activity, "Jumlah pesanan anda melebih stok produk", Toast.LENGTH_SHORT).show();
				} else {
					holder.jumlah.setText(String.valueOf(jumlah));

					// Untuk menambahkan total harga sesuai dengan jumlah barang
					rvData.get(position).setJumlah_barang(jumlah);

					// Ketika produk memiliki sistem grosir, maka akan dihitungkan harga grosirnya
					int harga_total_grosir = GueUtils.hitungGrosir(rvData.get(position).getHargaGrosir(), jumlah);
					// If hitungGrosir returns 0 or less, no wholesale tier applies and the current
					// unit price is kept.
					if (harga_total_grosir > 0) {
						rvData.get(position).setHarga_barang(harga_total_grosir);
					}
					holder.harga_barang.setText(rvData.get(position).getTotalItemString());
					invalidateTotalKeranjang();
				}
			}
		}));
		/*~~~~~~~~~~~~~ End untuk tombol tambah ~~~~~~~~~~~~~~~~*/

		/*~~~~~~~~~~~~~ Untuk tombol kurang jumlah pesanan ~~~~~~~~~~~~~~~~~*/
		holder.kurang.setOnTouchListener(new RepeatListener(400, 100, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int cek_jml = Integer.parseInt(GueUtils.getJumlah(holder.jumlah.getText().toString()));
				int jumlah = Integer.parseInt(GueUtils.getJumlah(holder.jumlah.getText().toString())) - 1;

				// The new value must stay at least 1. For example, a field at "1" gives 0, so
				// nothing happens; removing an item goes through the delete button instead.
				if (cek_jml > 0 && jumlah > 0) {
					holder.jumlah.setText(String.valueOf(jumlah));

					// Untuk mengurangi total harga sesuai dengan jumlah barang
					rvData.get(position).setJumlah_barang(jumlah);

					// Ketika produk memiliki sistem grosir, maka akan dihitungkan harga grosirnya
					int harga_total_grosir = GueUtils.hitungGrosir(rvData.get(position).getHargaGrosir(), jumlah);
					// Same wholesale rule as the plus button. A non-positive result keeps whatever
					// unit price is already set.
					if (harga_total_grosir > 0) {
						rvData.get(position).setHarga_barang(harga_total_grosir);
					}
					holder.harga_barang.setText(rvData.get(position).getTotalItemString());
					invalidateTotalKeranjang();
				}
			}
		}));
		/*~~~~~~~~~~~~~ End untuk tombol kurang ~~~~~~~~~~~~~~~~~~*/

		/*~~~~~~~~~~~~~ Untuk Tombol Hapus item dari keranjang ~~~~~~~~~~~~~*/
		holder.hapus_keranjang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The deletion only happens after the user picks the positive button of this
				// confirmation dialog.
				final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
				alertDialog.setMessage("Hapus item dari keranjang?");
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Hapus", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Posting online
						HashMap<String, String> map = new HashMap<>();
						// The endpoint is the helpclient string resource with the cart-delete path
						// appended, and the request carries the user id and this item's cart id.
						map.put("url", activity.getString(R.string.helpclient) + "transaksi/delete_cart.php");
						map.put("id_user", GueUtils.id_user(activity));
						map.put("id_cart", rvData.get(position).getId_cart());

						// Request code 4 and the activity as listener mean the server response is
						// handled by the activity. Nothing in this adapter removes the item from
						// rvData.
						new OkhttpRequester(activity, map, 4, (KeranjangBelanja)activity);
					}
				});
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Batal", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();

			}
		});

		/*~~~~~~~~~~~~~ Ini Untuk keranjang dengan banyak varian ~~~~~~~~~~~~~*/
		if (rvData.get(position).getTipe_keranjang() == 2) {

			holder.varian_multi.setVisibility(View.VISIBLE);
			// Type 2: a spinner of priced variants. Each variant may have its own list of options
			// shown as chips.
			final ArrayList<ListVarian> listVarian = rvData.get(position).getListVarian();

			/********** Akan mengeksekusi ini ketika ada item yang terpilih dari daftar Varian produk *************/
			// Setiap item varian terpilih, maka akan berubah stok dan harga produk
			holder.spinner_varian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				// Runs on every spinner selection, including the one made programmatically below.
				// It rebuilds the option chips, switches stock and unit price to the chosen
				// variant, clamps the quantity and refreshes the totals.
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

					/* ************* Untuk variasi opsi produk ************** */
					holder.chip_grup_opsi.removeAllViews();
					// An empty option list hides the whole options row instead of showing an empty
					// chip group.
					if (!listVarian.get(i).getList_pilhan().isEmpty()) {

						holder.linier_opsi.setVisibility(View.VISIBLE);
						// A variant marked multi allows several options to be checked at once;
						// otherwise the group lets only one chip be checked.
						if (listVarian.get(i).getMulti_varian()) {
							// Untuk set agar chip opsi bisa dipilih lebih dari 1
							holder.chip_grup_opsi.setSingleSelection(false);
						} else {
							holder.chip_grup_opsi.setSingleSelection(true);
						}

						for (int index_opsi = 0; index_opsi < listVarian.get(i).getList_pilhan().size(); index_opsi++) {
							String title_opsi = listVarian.get(i).getList_pilhan().get(index_opsi);
							Chip chip = (Chip) activity.getLayoutInflater().inflate
									(R.layout.chip_layout, holder.varian_multi, false);
							// Chip ids are the option index, so they are unique only within this
							// group.
							chip.setId(index_opsi);

							// cek apakah ada chip yang terchecked sebelumnya
							setChipChecked(position, chip, title_opsi, 1);

							chip.setText(title_opsi);
							holder.chip_grup_opsi.addView(chip);
						}
						holder.chip_grup_opsi.invalidate();

					} else {
						holder.linier_opsi.setVisibility(View.GONE);
					}
					/* ****************** End Opsi Variasi **************** */

					// Untuk set stok produk berdasarkan jumlah stok produk di varian yang bersangkutan
					int stok = listVarian.get(i).getStok();

					// Untuk mencegah jumlah orderan bisa melebihi stok ketika varian stok dipilih
					rvData.get(position).setStok_barang(stok);

					// Ketika stok produk 0 maka terdapat pesan
					if (stok <= 0) {
						// Zero or negative stock forces the quantity to 0 and shows the
						// out-of-stock label.
						Toasty.warning(activity, "Stok produk ini sedang kosong", Toast.LENGTH_SHORT).show();
						holder.jumlah.setText("0");
						holder.stok_kosong.setVisibility(View.VISIBLE);
					} else {
						holder.stok_kosong.setVisibility(View.GONE);
					}

					// Pengecekan jika jumlah item yang telah ditambahkan , melebih stok produk atau varian produk,
					// maka jumlah orderan akan diset sama dengan stok produk
					if (Integer.parseInt(GueUtils.getJumlah(holder.jumlah.getText().toString())) >= stok) {
						holder.jumlah.setText(String.valueOf(stok));
					} else if (holder.jumlah.getText().toString().equals("0")) {
						if (stok > 0) {
							holder.jumlah.setText("1");
						}
					}

					// Untuk menyesuaikan harga satuan produk ketika item dipilih
					rvData.get(position).setHarga_barang(listVarian.get(i).getHarga_produk());
					// The unit price was just replaced by the variant's price, so the line total
					// and the cart total are recomputed here.
					holder.harga_barang.setText(rvData.get(position).getTotalItemString());
					invalidateTotalKeranjang();
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});

			// Penambahan item varian ke spinner
			ArrayList<String> spinnerArray = new ArrayList<>();
			// Each entry reads as the variant title followed by its formatted price in
			// parentheses; the entry index matches listVarian.
			for (ListVarian list : listVarian) {
				spinnerArray.add(list.getJudul() + " (" + GueUtils.getAngkaHarga(list.getHarga_produk().toString()) + ")");
			}

			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					activity, android.R.layout.simple_spinner_item, spinnerArray);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The listener was attached before the adapter, so the spinner's initial selection
			// also runs onItemSelected and sets stock and price.
			holder.spinner_varian.setAdapter(spinnerArrayAdapter);

			// Untuk set spinner berdasarkan id_varian yang tersimpan di database
			try {
				// Restores the saved variant by matching id_varian. If no id matches, or an
				// exception is thrown and swallowed, the spinner keeps its first entry.
				for (int ix = 0; ix < listVarian.size(); ix++) {
					if (listVarian.get(ix).getId_varian().equals(rvData.get(position).getId_varian())) {
						holder.spinner_varian.setSelection(ix, true);
					}
				}
			} catch (Exception ignored) {}

		} else if (rvData.get(position).getTipe_keranjang() == 1) {

			/*~~~~~~~~~~~~~ Ini Untuk keranjang dengan Model varian warna/ukuran ~~~~~~~~~~~~~*/
			holder.varian_single.setVisibility(View.VISIBLE);
			// Type 1: colour and size chips. Each row is filled and shown only when its list is
			// non-null and non-empty.
			if (rvData.get(position).getChipWarna() != null &&
					!rvData.get(position).getChipWarna().isEmpty()) {

				holder.chip_grup_warna.removeAllViews();
				for (int ix = 0; ix < rvData.get(position).getChipWarna().size(); ix++) {

					String title_warna = rvData.get(position).getChipWarna().get(ix);
					Chip chip = (Chip) activity.getLayoutInflater().inflate
							(R.layout.chip_layout, holder.linier_warna, false);
					chip.setId(ix);
					// Type 2 in setChipChecked selects the saved colour list; sizes below use type
					// 3.
					setChipChecked(position, chip, title_warna, 2);
					chip.setText(title_warna);
					holder.chip_grup_warna.addView(chip);
				}
				holder.linier_warna.setVisibility(View.VISIBLE);
			}

			if (rvData.get(position).getChipUkuran() != null &&
					!rvData.get(position).getChipUkuran().isEmpty()) {

				holder.chip_grup_ukuran.removeAllViews();
				for (int ix = 0; ix < rvData.get(position).getChipUkuran().size(); ix++) {

					String title_ukuran = rvData.get(position).getChipUkuran().get(ix);
					Chip chip = (Chip) activity.getLayoutInflater().inflate
							(R.layout.chip_layout, holder.linier_ukuran, false);
					chip.setId(ix);
					setChipChecked(position, chip, title_ukuran, 3);
					chip.setText(title_ukuran);
					holder.chip_grup_ukuran.addView(chip);
				}
				holder.linier_ukuran.setVisibility(View.VISIBLE);
			}
		}

		/*~~~~~~~~~~ Ini untuk pengkondisian jumlah barang setelah sesama varian diproses ~~~~~~~~~~~*/
		if (rvData.get(position).getTipe_keranjang() == 0 ||
				rvData.get(position).getTipe_keranjang() == 1) {

			// Ketika stok produk 0 maka terdapat pesan
			if (rvData.get(position).getStok_barang() <= 0) {
				// Types 0 and 1 have no per-variant stock, so the item's own stock decides the
				// empty state here.
				Toasty.warning(activity, "Stok produk ini sedang kosong", Toast.LENGTH_SHORT).show();
				holder.jumlah.setText("0");

				holder.stok_kosong.setVisibility(View.VISIBLE);
			} else {
				holder.stok_kosong.setVisibility(View.GONE);
			}


			// Pengecekan jika jumlah item yang telah ditambahkan , melebih stok produk,
			// maka jumlah orderan akan diset sama dengan stok produk
			if (Integer.parseInt(holder.jumlah.getText().toString()) >= rvData.get(position).getStok_barang()) {
				// Parses the field directly, which works because the field was set from an int
				// above. For example, stock 2 and quantity 4 give "2", and quantity 0 with stock 2
				// gives "1".
				holder.jumlah.setText(String.valueOf(rvData.get(position).getStok_barang()));
			} else if (holder.jumlah.getText().toString().equals("0")) {
				if (rvData.get(position).getStok_barang() > 0) {
					holder.jumlah.setText("1");
				}
			}
		}

		/*~~~~~~~~~~~~~~~~~ Ini untuk setting Catatan tambahan dari data digital ~~~~~~~~~~~~~~~~~~~*/
		if (rvData.get(position).getInfoDigital() != null) {
			try {
				// Items with digital info take their note caption and hint from it. An empty
				// caption falls back to the generic label.
				if (!rvData.get(position).getInfoDigital().getCaption().equals("")) {
					// Untuk caption buy http dari admin
					holder.txt_caption_tagihan.setText(rvData.get(position).getInfoDigital().getCaption());
					holder.catatan_tambahan.setHint(rvData.get(position).getInfoDigital().getCaption());
				} else {
					holder.txt_caption_tagihan.setText("Catatan");
					holder.catatan_tambahan.setHint("Catatan tambahan");
				}
				if (rvData.get(position).getInfoDigital().getTipe_input().equals("angka")) {
					// An input type of "angka" switches the note field to the phone keypad; any
					// other value uses plain text.
					holder.catatan_tambahan.setInputType(InputType.TYPE_CLASS_PHONE);
				} else {
					// InputType untuk caption buy http dari admin
					holder.catatan_tambahan.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				// Copies the required-note flag into the model for later checks. Any exception,
				// such as a null caption, skips the remaining settings for this card.
				if (rvData.get(position).getInfoDigital().getWajib_isi()) {
					rvData.get(position).setCatatanWajib(true);
				} else {
					rvData.get(position).setCatatanWajib(false);
				}

			} catch (Exception ignored) {}

		} else {
			// Items without digital info always get the default caption, hint and text input.
			holder.txt_caption_tagihan.setText("Catatan");
			holder.catatan_tambahan.setHint("Catatan Tambahan");
			holder.catatan_tambahan.setInputType(InputType.TYPE_CLASS_TEXT);
		}


		/*~~~~~~~~~~~~~~~~~~ Untuk tombol Bayar ~~~~~~~~~~~~~~~~~~*/
		holder.bayar_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing opens unless onStatusAkunCheck accepts the account.
				if (GueUtils.onStatusAkunCheck(activity)) {
					// The dialog gets the item's current stock, which a variant selection may have
					// changed.
					final ItemSingleBuy buy = new ItemSingleBuy(
							activity, rvData.get(position).getId_barang(),
							rvData.get(position).getNama_barang(),
							rvData.get(position).getStok_barang(),
							rvData.get(position).getInfoDigital());
					buy.showDialog();

					// A non-empty ListVarian list takes priority; otherwise the colour and size
					// lists are passed, even if they are null.
					if (rvData.get(position).getListVarian() != null &&
							!rvData.get(position).getListVarian().isEmpty()) {
						buy.setVarianTipe(rvData.get(position).getListVarian());
					} else {
						buy.setVarianTipe(rvData.get(position).getChipWarna(), rvData.get(position).getChipUkuran());
					}

					// Registers this adapter as the listener, so a confirmed purchase ends in
					// OnBuyConfirmed above.
					buy.onBuyConfirmed(Recycler_Keranjang.this);
				}
			}
		});
		/*~~~~~~~~~~~~~~~~~~~~~ End tombol Bayar ~~~~~~~~~~~~~~~~~~~~~*/

	}

	/**
	 * Sums getTotalItem over every cart item, not just visible ones, and sends the formatted sum
	 * to the activity. For example, totals 10000 and 25000 with stocks 3 and 0 show 35000 and hide
	 * the continue button.
	 */
	private void invalidateTotalKeranjang() {

		// Variabel untuk melihat apakah ada barang habis pada item
		Boolean semua_stok_ada = true;

		// Update perhitungan total keranjang
		int total = 0;
		for (list_keranjang data : rvData) {
			total += data.getTotalItem();

			if (data.getStok_barang() <= 0) {
				semua_stok_ada = false;
			}
		}

		keranjangBelanja.setPerhitunganKeranjang(GueUtils.getAngkaHarga(String.valueOf(total)));

		// Jika produk ada yang kosong pada salah satu item, maka tombol lanjut di parent diubah
		if (!semua_stok_ada) {
			// INVISIBLE keeps the button's space in the layout while preventing checkout when any
			// item is out of stock.
			keranjangBelanja.setLanjutButton(View.INVISIBLE);
		} else {
			keranjangBelanja.setLanjutButton(View.VISIBLE);
		}

	}

	/**
	 * Checks the chip when its title matches any saved entry of the selected list: tipe 1 is
	 * options, 2 is colour and 3 is size. Any exception is swallowed, leaving the chip unchecked.
	 */
	private void setChipChecked(final int position, Chip chip, final String varian, int tipe) {
		try {
			if (rvData.get(position).getDataOpsi(tipe) != null) {
				for (int j = 0; j < rvData.get(position).getDataOpsi(tipe).length(); j++) {
					if (varian.equals( rvData.get(position).getDataOpsi(tipe).get(j) )) {
						chip.setChecked(true);
					}
				}
			}
		} catch (Exception ignored) {}
	}

	@Override
	public int getItemCount() {
		// The count comes straight from the shared list, so the activity must notify this adapter
		// after changing it.
		return rvData.size();
	}

}
