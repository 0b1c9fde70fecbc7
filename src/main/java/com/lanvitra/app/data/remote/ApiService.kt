/*
 * Declares the Retrofit contract for the app's backend. Each suspend method maps to one relative
 * HTTP path, and Retrofit builds the implementation from the annotations. Every method returns
 * Response<T>, so an HTTP error status comes back as a response whose isSuccessful is false rather
 * than as an exception; callers must check it before reading body(), while network failures still
 * throw. Sign-in takes two steps: login, register and resendOtp each yield only an OtpChallenge,
 * and tokens arrive as a LoginResponse from verifyOtp or refreshToken. Many request bodies and
 * responses are loose maps, so their keys are a contract with the server that the compiler never
 * checks.
 */
package com.lanvitra.app.data.remote

import com.lanvitra.app.data.remote.dto.ActiveOffersDto
import com.lanvitra.app.data.remote.dto.AttendanceStatusDto
import com.lanvitra.app.data.remote.dto.BomDto
import com.lanvitra.app.data.remote.dto.BomsListDto
import com.lanvitra.app.data.remote.dto.CompanySettingsResponse
import com.lanvitra.app.data.remote.dto.CustomerDto
import com.lanvitra.app.data.remote.dto.CustomerLedgerDto
import com.lanvitra.app.data.remote.dto.CustomerReportDto
import com.lanvitra.app.data.remote.dto.CustomerRewardsDto
import com.lanvitra.app.data.remote.dto.EinvoiceActionDto
import com.lanvitra.app.data.remote.dto.EinvoiceListDto
import com.lanvitra.app.data.remote.dto.EwayBillDto
import com.lanvitra.app.data.remote.dto.ExpiryReportDto
import com.lanvitra.app.data.remote.dto.GiftCardCheckDto
import com.lanvitra.app.data.remote.dto.GstReportDto
import com.lanvitra.app.data.remote.dto.GstStatusDto
import com.lanvitra.app.data.remote.dto.Gstr1Dto
import com.lanvitra.app.data.remote.dto.Gstr3bDto
import com.lanvitra.app.data.remote.dto.Gstr9Dto
import com.lanvitra.app.data.remote.dto.Gstr9cDto
import com.lanvitra.app.data.remote.dto.ImsActionResponseDto
import com.lanvitra.app.data.remote.dto.ImsDto
import com.lanvitra.app.data.remote.dto.InvoiceDto
import com.lanvitra.app.data.remote.dto.JobWorkDto
import com.lanvitra.app.data.remote.dto.JobWorksListDto
import com.lanvitra.app.data.remote.dto.LoginResponse
import com.lanvitra.app.data.remote.dto.ManufactureResultDto
import com.lanvitra.app.data.remote.dto.ManufacturingRunsListDto
import com.lanvitra.app.data.remote.dto.NotificationListDto
import com.lanvitra.app.data.remote.dto.NotificationReadDto
import com.lanvitra.app.data.remote.dto.OtpChallenge
import com.lanvitra.app.data.remote.dto.PeakHourDto
import com.lanvitra.app.data.remote.dto.ProductBatchesDto
import com.lanvitra.app.data.remote.dto.ProductDto
import com.lanvitra.app.data.remote.dto.ProductReportDto
import com.lanvitra.app.data.remote.dto.ProfitLossDto
import com.lanvitra.app.data.remote.dto.PurchaseBillDto
import com.lanvitra.app.data.remote.dto.ReportSummaryDto
import com.lanvitra.app.data.remote.dto.SalesReportDto
import com.lanvitra.app.data.remote.dto.SalesTargetDto
import com.lanvitra.app.data.remote.dto.SalesmanReportDto
import com.lanvitra.app.data.remote.dto.StockAgingDto
import com.lanvitra.app.data.remote.dto.SupplierDto
import com.lanvitra.app.data.remote.dto.SupplierPaymentDto
import com.lanvitra.app.data.remote.dto.SyncResponse

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * None of the paths has a leading slash, so Retrofit resolves each one against the base URL's path
 * rather than its host root. Each path also ends in a slash, and dropping it changes the URL the
 * server receives.
 */
interface ApiService {
    // --- Auth ---
    @POST("api/auth/login/")
    suspend fun login(@Body credentials: Map<String, String>): Response<OtpChallenge>

    // OTP-based registration.
    @POST("api/auth/register/")
    suspend fun register(@Body body: Map<String, String>): Response<OtpChallenge>

    /**
     * Second step of sign-in, after login, register or resendOtp have produced an OtpChallenge.
     * Along with refreshToken, it is one of only two calls that return a LoginResponse.
     */
    @POST("api/auth/verify-otp/")
    suspend fun verifyOtp(@Body body: Map<String, String>): Response<LoginResponse>

    /**
     * Returns another OtpChallenge rather than tokens, so a verifyOtp call must still follow
     * before the user is signed in.
     */
    @POST("api/auth/resend-otp/")
    suspend fun resendOtp(@Body body: Map<String, String>): Response<OtpChallenge>

    /**
     * Returns the same LoginResponse type as verifyOtp. The body is a plain string map whose keys
     * are set by the server.
     */
    @POST("api/auth/refresh/")
    suspend fun refreshToken(@Body refreshBody: Map<String, String>): Response<LoginResponse>

    /**
     * Response<Unit> makes Retrofit discard any response body, so callers can only act on the
     * status code.
     */
    @POST("api/auth/logout/")
    suspend fun logout(@Body body: Map<String, String>): Response<Unit>

    // --- Invoices ---
    @GET("api/invoices/")
    suspend fun getInvoices(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<ApiEnvelope<InvoiceDto>>

    /**
     * Returns an untyped map rather than an InvoiceDto. The Long id is formatted into the path, so
     * id 42 requests api/invoices/42/.
     */
    @GET("api/invoices/{invoice_id}/")
    suspend fun getInvoice(@Path("invoice_id") invoiceId: Long): Response<Map<String, Any>>

    @POST("api/invoices/create/")
    suspend fun createInvoice(@Body invoice: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    /**
     * Invoices are updated with a PUT to an update/ sub-path. Customers and products instead PUT
     * to the resource path itself, so the paths cannot be built from one shared pattern.
     */
    @PUT("api/invoices/{invoice_id}/update/")
    suspend fun updateInvoice(@Path("invoice_id") invoiceId: Long, @Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    @POST("api/invoices/{invoice_id}/send/")
    suspend fun sendInvoice(@Path("invoice_id") invoiceId: Long, @Body body: Map<String, String>): Response<Map<String, Any>>

    /**
     * This cancels the invoice itself. cancelEinvoice is a separate call that posts to the GST
     * e-invoice path for the same id.
     */
    @POST("api/invoices/{invoice_id}/cancel/")
    suspend fun cancelInvoice(@Path("invoice_id") invoiceId: Long, @Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    // Download the invoice PDF as a raw response body.
    @GET("api/invoices/{invoice_id}/pdf/")
    suspend fun getInvoicePdf(@Path("invoice_id") invoiceId: Long, @Query("style") style: String = "default"): Response<ResponseBody>

    // --- Payments ---
    @POST("api/invoices/{invoice_id}/payments/")
    suspend fun recordInvoicePayment(
        @Path("invoice_id") invoiceId: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<Map<String, Any>>

    // GST e-invoicing for a saved invoice.
    @POST("api/gst/e-invoices/{invoice_id}/generate/")
    suspend fun generateEinvoice(@Path("invoice_id") invoiceId: Long): Response<EinvoiceActionDto>

    /**
     * The emptyMap default is still sent as a request body, which a JSON converter writes as {}.
     * So this POST always carries a body, even when the caller passes nothing.
     */
    @POST("api/gst/e-invoices/{invoice_id}/cancel/")
    suspend fun cancelEinvoice(
        @Path("invoice_id") invoiceId: Long,
        @Body body: Map<String, String> = emptyMap()
    ): Response<EinvoiceActionDto>

    // Generate an e-way bill for an invoice.
    @POST("api/gst/e-invoices/{invoice_id}/eway/")
    suspend fun generateEwayBill(
        @Path("invoice_id") invoiceId: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<EwayBillDto>

    // --- Customers ---
    @GET("api/customers/")
    suspend fun getCustomers(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<ApiEnvelope<CustomerDto>>

    /**
     * Fetches the ledger for a single customer id. Unlike the list endpoints, it takes no page or
     * page_size.
     */
    @GET("api/customers/{customer_id}/ledger/")
    suspend fun getCustomerLedger(@Path("customer_id") customerId: Long): Response<CustomerLedgerDto>

    /**
     * Creation posts to a create/ sub-path. Suppliers, proformas, quotations and expenses instead
     * post to the collection path itself.
     */
    @POST("api/customers/create/")
    suspend fun createCustomer(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<CustomerDto>

    /**
     * Update and deleteCustomer below share this exact path and differ only in HTTP method.
     */
    @PUT("api/customers/{customer_id}/")
    suspend fun updateCustomer(@Path("customer_id") customerId: Long, @Body body: Map<String, @JvmSuppressWildcards Any?>): Response<CustomerDto>

    /**
     * A successful delete returns an untyped map, not a CustomerDto, so callers go by the status
     * code.
     */
    @DELETE("api/customers/{customer_id}/")
    suspend fun deleteCustomer(@Path("customer_id") customerId: Long): Response<Map<String, Any>>

    // --- Products ---
    @GET("api/products/")
    suspend fun getProducts(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<ApiEnvelope<ProductDto>>

    /**
     * Like createCustomer, this uses a create/ sub-path. The response decodes straight into a
     * ProductDto.
     */
    @POST("api/products/create/")
    suspend fun createProduct(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<ProductDto>

    /**
     * PUT to the bare product path, which deleteProduct shares.
     */
    @PUT("api/products/{product_id}/")
    suspend fun updateProduct(@Path("product_id") productId: Long, @Body body: Map<String, @JvmSuppressWildcards Any?>): Response<ProductDto>

    /**
     * Returns an untyped map. The product id is formatted into the path in the same way as the
     * other Long path values.
     */
    @DELETE("api/products/{product_id}/")
    suspend fun deleteProduct(@Path("product_id") productId: Long): Response<Map<String, Any>>

    // Quick stock correction.
    @POST("api/stock/adjust/")
    suspend fun adjustStock(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    /**
     * Returns the batches for one product, with no paging parameters.
     */
    @GET("api/products/{product_id}/batches/")
    suspend fun getProductBatches(@Path("product_id") productId: Long): Response<ProductBatchesDto>

    // --- Reports ---
    @GET("api/reports/summary/")
    suspend fun getReportSummary(): Response<ReportSummaryDto>

    /**
     * Defaults work in two ways. view is sent as daily when the caller omits it, while null dates
     * are left out of the query string entirely. So getSalesReport() requests
     * api/reports/sales/?view=daily.
     */
    @GET("api/reports/sales/")
    suspend fun getSalesReport(
        @Query("view") view: String = "daily",
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null
    ): Response<SalesReportDto>

    /**
     * When the caller omits order, the request still carries order=best.
     */
    @GET("api/reports/products/")
    suspend fun getProductsReport(@Query("order") order: String = "best"): Response<ProductReportDto>

    /**
     * Takes no parameters, so every call requests the same URL.
     */
    @GET("api/reports/customers/")
    suspend fun getCustomerReport(): Response<CustomerReportDto>

    @GET("api/reports/salesman/")
    suspend fun getSalesmanReport(): Response<SalesmanReportDto>

    /**
     * When the caller omits group_by, it is sent as gst_rate.
     */
    @GET("api/reports/gst/")
    suspend fun getGstReport(@Query("group_by") groupBy: String = "gst_rate"): Response<GstReportDto>

    /**
     * Both dates are optional and are dropped independently when null. Passing only dateFrom sends
     * just date_from.
     */
    @GET("api/reports/peak-hours/")
    suspend fun getPeakHoursReport(
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null
    ): Response<PeakHourDto>

    /**
     * Takes the same optional date pair as the peak-hours report, with the same null handling.
     */
    @GET("api/reports/profit-loss/")
    suspend fun getProfitLossReport(
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null
    ): Response<ProfitLossDto>

    /**
     * Every parameter has a default, so a call with no arguments requests
     * api/reports/expiry/?days=90&page=1&page_size=50.
     */
    @GET("api/reports/expiry/")
    suspend fun getExpiryReport(
        @Query("days") days: Int = 90,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 50
    ): Response<ExpiryReportDto>

    /**
     * Uses the same days default of 90 as the expiry report but takes no paging parameters.
     */
    @GET("api/reports/stock-aging/")
    suspend fun getStockAgingReport(@Query("days") days: Int = 90): Response<StockAgingDto>

    // --- Proformas ---
    @GET("api/proformas/")
    suspend fun getProformas(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<Map<String, Any>>

    /**
     * Proformas are created by posting to the collection path. Both the request and the response
     * are untyped maps.
     */
    @POST("api/proformas/")
    suspend fun createProforma(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    /**
     * Like convertQuotation, this defaults to an empty body, so the POST still sends {} when the
     * caller supplies no fields.
     */
    @POST("api/proformas/{proforma_id}/convert/")
    suspend fun convertProforma(@Path("proforma_id") proformaId: Long, @Body body: Map<String, String> = emptyMap()): Response<Map<String, Any>>

    // --- Quotations ---
    @GET("api/quotations/")
    suspend fun getQuotations(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<Map<String, Any>>

    /**
     * Posts to the collection path, the same pattern as createProforma.
     */
    @POST("api/quotations/")
    suspend fun createQuotation(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    /**
     * Changes a quotation's status with a POST to a status/ sub-path. Its string map needs no
     * wildcard suppression.
     */
    @POST("api/quotations/{quotation_id}/status/")
    suspend fun updateQuotationStatus(@Path("quotation_id") quotationId: Long, @Body body: Map<String, String>): Response<Map<String, Any>>

    @POST("api/quotations/{quotation_id}/convert/")
    suspend fun convertQuotation(@Path("quotation_id") quotationId: Long, @Body body: Map<String, String> = emptyMap()): Response<Map<String, Any>>

    // --- Purchases ---
    @GET("api/purchase-invoices/")
    suspend fun getPurchaseBills(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<ApiEnvelope<PurchaseBillDto>>

    /**
     * Purchase bills use the purchase-invoices path, and a created bill decodes into a
     * PurchaseBillDto.
     */
    @POST("api/purchase-invoices/")
    suspend fun createPurchaseBill(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<PurchaseBillDto>

    /**
     * Deletes by bill id and returns an untyped map.
     */
    @DELETE("api/purchase-invoices/{bill_id}/")
    suspend fun deletePurchaseBill(@Path("bill_id") billId: Long): Response<Map<String, Any>>

    /**
     * Unlike proformas and quotations, this list is decoded into ApiEnvelope with a typed
     * SupplierDto element.
     */
    @GET("api/suppliers/")
    suspend fun getSuppliers(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<ApiEnvelope<SupplierDto>>

    /**
     * The body is Map<String, String>, so every value must already be a string. Numeric fields
     * have to be formatted by the caller.
     */
    @POST("api/suppliers/")
    suspend fun createSupplier(@Body body: Map<String, String>): Response<SupplierDto>

    /**
     * Combines a nested path with paging. For example, supplierId 7, page 2 and pageSize 20
     * request api/suppliers/7/payments/?page=2&page_size=20.
     */
    @GET("api/suppliers/{supplier_id}/payments/")
    suspend fun getSupplierPayments(
        @Path("supplier_id") supplierId: Long,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<ApiEnvelope<SupplierPaymentDto>>

    /**
     * Posts to the same path that getSupplierPayments reads, and returns an untyped map instead of
     * a SupplierPaymentDto.
     */
    @POST("api/suppliers/{supplier_id}/payments/")
    suspend fun recordSupplierPayment(
        @Path("supplier_id") supplierId: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<Map<String, Any>>

    /**
     * Returns an untyped map rather than an ApiEnvelope, so callers read the paging fields by key.
     */
    @GET("api/purchase-returns/")
    suspend fun getPurchaseReturns(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<Map<String, Any>>

    /**
     * Creates a purchase return by posting to the collection path.
     */
    @POST("api/purchase-returns/")
    suspend fun createPurchaseReturn(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    /**
     * Takes no parameters and decodes into GstStatusDto.
     */
    @GET("api/gst/status/")
    suspend fun getGstStatus(): Response<GstStatusDto>

    // --- Returns ---
    @GET("api/returns/")
    suspend fun getReturns(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<Map<String, Any>>

    /**
     * Sales returns use a create/ sub-path, unlike purchase returns.
     */
    @POST("api/returns/create/")
    suspend fun createReturn(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    // --- Expenses ---
    @GET("api/expenses/")
    suspend fun getExpenses(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("month") month: String? = null
    ): Response<Map<String, Any>>

    /**
     * Posts to the collection path that getExpenses reads.
     */
    @POST("api/expenses/")
    suspend fun createExpense(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    /**
     * Returns a bare list of maps, with no envelope and no paging.
     */
    @GET("api/expenses/categories/")
    suspend fun getExpenseCategories(): Response<List<Map<String, Any>>>

    // --- Direct Notes ---
    @GET("api/credit-notes/")
    suspend fun getCreditNotes(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<Map<String, Any>>

    /**
     * Credit notes post to the collection path that getCreditNotes reads.
     */
    @POST("api/credit-notes/")
    suspend fun createCreditNote(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    /**
     * Paged like credit notes and returns an untyped map.
     */
    @GET("api/debit-notes/")
    suspend fun getDebitNotes(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Response<Map<String, Any>>

    /**
     * Mirrors createCreditNote, on the debit-notes path.
     */
    @POST("api/debit-notes/")
    suspend fun createDebitNote(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    // --- Payment Links ---
    @POST("api/payment-links/")
    suspend fun createPaymentLink(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    // --- Attendance ---
    @POST("api/attendance/check-in/")
    suspend fun attendanceCheckIn(@Body body: Map<String, @JvmSuppressWildcards Any?> = emptyMap()): Response<AttendanceStatusDto>

    /**
     * Mirrors attendanceCheckIn: both default to an empty body and return the same
     * AttendanceStatusDto type as getAttendanceToday.
     */
    @POST("api/attendance/check-out/")
    suspend fun attendanceCheckOut(@Body body: Map<String, @JvmSuppressWildcards Any?> = emptyMap()): Response<AttendanceStatusDto>

    /**
     * A GET with no parameters that returns the same status type as check-in and check-out.
     */
    @GET("api/attendance/today/")
    suspend fun getAttendanceToday(): Response<AttendanceStatusDto>

    // --- Stock movements ---
    @GET("api/stock/movements/")
    suspend fun getStockMovements(
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("product_id") productId: Long? = null,
        @Query("movement_type") movementType: String? = null
    ): Response<Map<String, Any>>

    // --- Low stock ---
    @GET("api/stock/low-stock/")
    suspend fun getLowStockProducts(): Response<List<ProductDto>>

    // --- Offers ---
    @GET("api/offers/active/")
    suspend fun getActiveOffers(): Response<ActiveOffersDto>

    // --- Customer rewards ---
    @GET("api/customer-rewards/")
    suspend fun getCustomerRewards(
        @Query("customer") customerId: Long
    ): Response<CustomerRewardsDto>

    // --- Sales targets ---
    @GET("api/sales-target/me/")
    suspend fun getMySalesTarget(): Response<SalesTargetDto?>

    // --- Daily closing ---
    @GET("api/daily-closing/summary/")
    suspend fun getDailyClosingSummary(@Query("date") date: String? = null): Response<Map<String, Any>>

    /**
     * Closing posts a loose map, while the summary above is read with an optional date that is
     * omitted when null.
     */
    @POST("api/daily-closing/close/")
    suspend fun closeDay(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<Map<String, Any>>

    // --- In-app notifications ---
    @GET("api/notifications/")
    suspend fun getNotifications(
        @Query("unread_only") unreadOnly: Boolean = false
    ): Response<NotificationListDto>

    /**
     * Marks a single notification by id and returns a NotificationReadDto.
     */
    @POST("api/notifications/{notification_id}/read/")
    suspend fun markNotificationRead(
        @Path("notification_id") notificationId: Long
    ): Response<NotificationReadDto>

    @POST("api/notifications/read-all/")
    suspend fun markAllNotificationsRead(): Response<NotificationReadDto>

    // --- Company settings ---
    @GET("api/company/settings/")
    suspend fun getCompanySettings(): Response<CompanySettingsResponse>

    /**
     * A PUT to the same path that getCompanySettings reads, returning the same response type.
     */
    @PUT("api/company/settings/")
    suspend fun updateCompanySettings(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<CompanySettingsResponse>

    // --- GSTR-1 summary ---
    @GET("api/gst/gstr1/")
    suspend fun getGstr1(@Query("month") month: String? = null): Response<Gstr1Dto>

    // --- GSTR-3B summary ---
    @GET("api/gst/gstr3b/")
    suspend fun getGstr3b(@Query("month") month: String? = null): Response<Gstr3bDto>

    // --- GSTR-9 annual return ---
    @GET("api/gst/gstr9/")
    suspend fun getGstr9(@Query("fy") fy: String? = null): Response<Gstr9Dto>

    // --- GSTR-9C reconciliation statement ---
    @GET("api/gst/gstr9c/")
    suspend fun getGstr9c(@Query("fy") fy: String? = null): Response<Gstr9cDto>

    // --- IMS (Invoice Management System) ---
    @GET("api/gst/ims/")
    suspend fun getIms(
        @Query("import") importId: Long? = null,
        @Query("action") action: String? = null
    ): Response<ImsDto>

    @POST("api/gst/ims/{entryId}/action/")
    suspend fun setImsAction(
        @Path("entryId") entryId: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<ImsActionResponseDto>

    // --- E-invoice list ---
    @GET("api/gst/e-invoices/")
    suspend fun getEinvoices(): Response<EinvoiceListDto>

    // --- Gift-card check-balance ---
    @GET("api/gift-cards/check/")
    suspend fun checkGiftCard(@Query("code") code: String): Response<GiftCardCheckDto>

    // --- Manufacturing / production ---
    @GET("api/production/boms/")
    suspend fun getBoms(): Response<BomsListDto>

    /**
     * Posts to the same path that getBoms reads, and decodes the result into a BomDto.
     */
    @POST("api/production/boms/")
    suspend fun createBom(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<BomDto>

    /**
     * Returns a ManufactureResultDto. Past runs are read separately through getManufacturingRuns.
     */
    @POST("api/production/manufacture/")
    suspend fun manufacture(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<ManufactureResultDto>

    /**
     * Takes no paging parameters and returns the whole list type in one response.
     */
    @GET("api/production/manufacturing-runs/")
    suspend fun getManufacturingRuns(): Response<ManufacturingRunsListDto>

    /**
     * Like getBoms, this list takes no paging.
     */
    @GET("api/production/jobworks/")
    suspend fun getJobWorks(): Response<JobWorksListDto>

    /**
     * Posts to the same path that getJobWorks reads.
     */
    @POST("api/production/jobworks/")
    suspend fun createJobWork(@Body body: Map<String, @JvmSuppressWildcards Any?>): Response<JobWorkDto>

    /**
     * Receiving a job work posts to a receive/ sub-path keyed by jobworkId, whose name must match
     * the placeholder.
     */
    @POST("api/production/jobworks/{jobworkId}/receive/")
    suspend fun receiveJobWork(
        @Path("jobworkId") jobworkId: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Response<JobWorkDto>

    /**
     * Defaults to an empty body, like the e-invoice cancel. Returns the updated JobWorkDto.
     */
    @POST("api/production/jobworks/{jobworkId}/cancel/")
    suspend fun cancelJobWork(
        @Path("jobworkId") jobworkId: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?> = emptyMap()
    ): Response<JobWorkDto>

    // --- Sync ---
    @GET("api/sync/")
    suspend fun syncData(
        @Query("last_synced") lastSynced: String? = null,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 500
    ): Response<SyncResponse>
}
