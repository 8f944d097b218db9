/*
 * Keeps the app's records in three SQLite tables, created together by onCreate the first time the
 * file is opened. Readers open a cursor in try-with-resources and copy each row into a domain
 * object. getValorTotalFinanceiro builds on getFormasPagamentoPedido, and callers turn its
 * plain-decimal string into BigDecimal. The writers change one entry by id (delete, Pix
 * confirmation) or empty every table listed in TABELAS.
 */
package br.com.fenrevan.emissorweb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

import br.com.fenrevan.emissorweb.domains.FormaPagamentoPedido;
import br.com.fenrevan.emissorweb.domains.Unidades;

/**
 * The app's local data: the store unit, the orders and their payment entries. Values are kept as
 * plain decimals ("12.50").
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Renaming the file makes the helper create a new, empty database.
     */
    private static final String NOME_BANCO = "emissorweb.db";
    /**
     * limparDados empties exactly these names, so a table added in onCreate is wiped only if it is
     * listed here too.
     */
    private static final String[] TABELAS = {"unidades", "pedidos", "formas_pagamento_pedido"};

    public DatabaseHelper(Context context) {
        // onCreate runs only when the file does not exist; with version 1 and an empty onUpgrade,
        // the schema of an existing file stays as first created.
        super(context, NOME_BANCO, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The defaults make an unset Asaas key the empty string, which EditarPedido tests for.
        db.execSQL("CREATE TABLE unidades (codloja TEXT NOT NULL DEFAULT '', api_key_asaas TEXT NOT NULL DEFAULT '',"
                + " cliente_cob_asaas TEXT NOT NULL DEFAULT '')");
        db.execSQL("CREATE TABLE pedidos (id TEXT PRIMARY KEY, valor_total TEXT NOT NULL)");
        // AUTOINCREMENT ids grow with each insert, so ORDER BY id lists entries in the order they
        // were added; status_pix defaults to "0", so an entry counts in totals unless set to "1".
        db.execSQL("CREATE TABLE formas_pagamento_pedido (id INTEGER PRIMARY KEY AUTOINCREMENT, id_pedido TEXT,"
                + " id_forma_pagamento TEXT, valor TEXT, vencimento TEXT, documento TEXT, codigo_autorizacao TEXT,"
                + " status_pix TEXT NOT NULL DEFAULT '0', id_cobranca_pix TEXT NOT NULL DEFAULT '')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Unidades> getUnidades() {
        ArrayList<Unidades> unidades = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT codloja, api_key_asaas, cliente_cob_asaas FROM unidades", null)) {
            while (c.moveToNext()) {
                unidades.add(new Unidades(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return unidades;
    }

    public String getValorTotalPedido(String idPedido) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT valor_total FROM pedidos WHERE id = ?", new String[]{idPedido})) {
            // An unknown order gives "0", so callers can still parse it as a BigDecimal.
            return c.moveToFirst() ? c.getString(0) : "0";
        }
    }

    public ArrayList<FormaPagamentoPedido> getFormasPagamentoPedido(String idPedido) {
        ArrayList<FormaPagamentoPedido> formas = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, id_pedido, id_forma_pagamento, valor, vencimento,"
                + " documento, codigo_autorizacao, status_pix, id_cobranca_pix FROM formas_pagamento_pedido"
                + " WHERE id_pedido = ? ORDER BY id", new String[]{idPedido})) {
            while (c.moveToNext()) {
                // Column indexes 0 to 8 follow the SELECT list, which matches the constructor's
                // argument order.
                formas.add(new FormaPagamentoPedido(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8)));
            }
        }
        return formas;
    }

    /**
     * The sum of the order's payment entries. With an Asaas account a Pix charge counts only once
     * it is paid (status_pix no longer "1").
     */
    public String getValorTotalFinanceiro(String idPedido, boolean apiAsaas) {
        BigDecimal total = BigDecimal.ZERO;
        for (FormaPagamentoPedido forma : getFormasPagamentoPedido(idPedido)) {
            // With entries 50.00 (status "0") and 30.00 (status "1"), apiAsaas true gives 50.00
            // and false gives 80.00.
            if (!(apiAsaas && "1".equals(forma.status_pix))) {
                total = total.add(new BigDecimal(forma.valor));
            }
        }
        // toPlainString gives "80.00" with no exponent, ready for new BigDecimal again.
        return total.toPlainString();
    }

    public void deleteItemFormPagPedido(FormaPagamentoPedido forma) {
        getWritableDatabase().delete("formas_pagamento_pedido", "id = ?", new String[]{forma.getId()});
    }

    /** The Pix charge of this entry was paid. */
    public void confirmarPix(String id) {
        ContentValues valores = new ContentValues();
        // "0" is the state getValorTotalFinanceiro counts; an id with no row changes nothing.
        valores.put("status_pix", "0");
        getWritableDatabase().update("formas_pagamento_pedido", valores, "id = ?", new String[]{id});
    }

    /** Wipes every local record (the app's reset). */
    public void limparDados() {
        SQLiteDatabase db = getWritableDatabase();
        for (String tabela : TABELAS) {
            // A null where clause deletes every row; the tables stay.
            db.delete(tabela, null, null);
        }
    }
}
